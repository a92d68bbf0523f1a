/*
 * Installs a SwitchStateUpdaterB as handler, then calls the inherited dispatch().
 */
package com.alrorio.author.authorconfig.command.view;

public class SwitchBinderB extends SingleViewCommand {

	public SwitchBinderB()
	{
		super();
		handler = new SwitchStateUpdaterB();
		dispatch();
	}
}
