/*
 * Installs a SeekBarProgressUpdater as handler, then calls the inherited dispatch().
 */
package com.alrorio.author.authorconfig.command.view;

public class SeekBarBinder extends QuadViewCommandB{

	public SeekBarBinder()
	{
		super();
		handler = new SeekBarProgressUpdater();
		dispatch();
	}
}
