/*
 * Installs a SeekBarProgressUpdaterB as handler, then calls the inherited dispatch().
 */
package com.alrorio.author.authorconfig.command.view;

public class SeekBarBinderB extends QuadViewCommandB{

	public SeekBarBinderB()
	{
		super();
		handler = new SeekBarProgressUpdaterB();
		dispatch();
	}

}
