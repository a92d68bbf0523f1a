/*
 * Installs a ByteTextFieldUpdaterE as handler, then calls the inherited dispatch().
 */
package com.alrorio.author.authorconfig.command.view;

public class TextFieldByteBinderE extends SingleViewCommand{

	public TextFieldByteBinderE() 
	{
		super();
		handler = new ByteTextFieldUpdaterE();
		dispatch();		
	}

}
