/*
 * Installs a ByteTextFieldUpdaterB as handler, then calls the inherited dispatch().
 */
package com.alrorio.author.authorconfig.command.view;

public class TextFieldByteBinderB extends SingleViewCommand{

	public TextFieldByteBinderB() 
	{
		super();
		handler = new ByteTextFieldUpdaterB();
		dispatch();		
	}

}
