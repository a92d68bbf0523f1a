/*
 * Installs a ShockLevelHandler as handler, then calls the inherited dispatch().
 */
package com.alrorio.author.authorconfig.command.view;

public class SeekBarBinderC extends QuadViewCommandB{

	public SeekBarBinderC()
	{
		super();
		handler = new ShockLevelHandler();
		dispatch();
	}

}
