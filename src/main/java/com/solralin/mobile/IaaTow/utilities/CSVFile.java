/*
 * Reads the stream line by line and splits each line on commas, giving one String array per line.
 * The stream is always closed afterwards, and I/O errors are rethrown as RuntimeException.
 */
package com.solralin.mobile.IaaTow.utilities;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class CSVFile 
{
	InputStream inputStream;
 
	public CSVFile(InputStream inputStream){
		this.inputStream = inputStream;
	}
 
	public List read(){
		List resultList = new ArrayList();
		BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
		try {
		    String csvLine;
		    while ((csvLine = reader.readLine()) != null) 
		    {
		        // A plain split: quotes are not honoured and trailing empty fields are dropped, so
		        // "a,,b,," gives [a, "", b].
		        String[] row = csvLine.split(",");
		        resultList.add(row);
		    }
		}
		catch (IOException ex) {
		    throw new RuntimeException("Error in reading CSV file: "+ex);
		}
		finally {
		    try {
		    	inputStream.close();
		    }
		    catch (IOException e) {
		    	throw new RuntimeException("Error while closing input stream: "+e);
		    }
		}
		return resultList;
	}
}
