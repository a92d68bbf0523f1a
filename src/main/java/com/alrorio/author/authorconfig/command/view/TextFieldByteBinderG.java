/*
 * Installs a ByteTextFieldUpdaterG as handler, then calls the inherited dispatch().
 */
package com.alrorio.author.authorconfig.command.view;

public class TextFieldByteBinderG extends SingleViewCommand{

	public TextFieldByteBinderG() 
	{
		super();
		handler = new ByteTextFieldUpdaterG();
		dispatch();		
	}

}
