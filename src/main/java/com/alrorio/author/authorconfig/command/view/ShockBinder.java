/*
 * Installs a ShockLevelUpdater as handler, then calls the inherited dispatch().
 */
package com.alrorio.author.authorconfig.command.view;

public class ShockBinder extends QuadViewCommand{

	public ShockBinder()
	{
		super();
		handler = new ShockLevelUpdater();
		dispatch();
	}
	

}
