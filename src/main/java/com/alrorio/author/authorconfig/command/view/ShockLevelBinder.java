/*
 * Installs a ShockLevelSwitchUpdater as handler, then calls the inherited dispatch().
 */
package com.alrorio.author.authorconfig.command.view;

public class ShockLevelBinder extends QuadViewCommandB{

	public ShockLevelBinder()
	{
		super();
		handler = new ShockLevelSwitchUpdater();
		dispatch();
	}
}
