/*
 * Installs a ByteTextFieldUpdaterD as handler, then calls the inherited dispatch().
 */
package com.alrorio.author.authorconfig.command.view;

public class TextFieldByteBinderD extends SingleViewCommand{

	public TextFieldByteBinderD() 
	{
		super();
		handler = new ByteTextFieldUpdaterD();
		dispatch();		
	}

}
