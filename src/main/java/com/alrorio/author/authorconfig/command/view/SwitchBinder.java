/*
 * Installs a SwitchStateUpdater as handler, then calls the inherited dispatch().
 */
package com.alrorio.author.authorconfig.command.view;

public class SwitchBinder extends SingleViewCommand {

	public SwitchBinder()
	{
		super();
		handler = new SwitchStateUpdater();
		dispatch();
	}
}
