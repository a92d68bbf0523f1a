/*
 * Installs a SwitchBooleanUpdater as handler, then calls the inherited dispatch().
 */
package com.alrorio.author.authorconfig.command.view;

public class TextFieldByteBinder extends SingleViewCommand {
	
	public TextFieldByteBinder()
	{
		super();
		handler = new SwitchBooleanUpdater();
		dispatch();
	}	
}
