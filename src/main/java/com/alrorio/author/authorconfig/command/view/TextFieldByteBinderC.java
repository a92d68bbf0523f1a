/*
 * Installs a ByteTextFieldUpdaterC as handler, then calls the inherited dispatch().
 */
package com.alrorio.author.authorconfig.command.view;

public class TextFieldByteBinderC extends SingleViewCommand{

	public TextFieldByteBinderC() 
	{
		super();
		handler = new ByteTextFieldUpdaterC();
		dispatch();		
	}

}
