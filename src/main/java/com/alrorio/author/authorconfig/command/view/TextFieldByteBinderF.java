/*
 * Installs a ByteTextFieldUpdaterF as handler, then calls the inherited dispatch().
 */
package com.alrorio.author.authorconfig.command.view;

public class TextFieldByteBinderF extends SingleViewCommand{

	public TextFieldByteBinderF() 
	{
		super();
		handler = new ByteTextFieldUpdaterF();
		dispatch();		
	}

}
