/*
 * Installs a ByteTextFieldUpdater as handler, then calls the inherited dispatch().
 */
package com.alrorio.author.authorconfig.command.view;

public class TextFieldByteBinderAlt extends SingleViewCommand {
	
	public TextFieldByteBinderAlt()
	{
		super();
		handler = new ByteTextFieldUpdater();
		dispatch();
	}
	
}
