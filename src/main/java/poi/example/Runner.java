package poi.example;

import java.util.ArrayList;
import java.util.Random;

public class Runner {

	
	/**
	 * Builds 10 rows of 5 random ints and renders them into the template read from inputLocation.
	 */
	public static void main(String[] args) {
		
		ArrayList data = new ArrayList();
		String templateName = "tx_bieu_2.xls";
		Random generator = new Random();
		
		
		// Generating random data to check the xls generation
		
		// 10 lines
		for (int i=0; i<10; i++){
			ArrayList genericdata = new ArrayList();
			// 5 data items
			for (int j=0; j<5; j++){
				// nextInt covers the full int range, so the spreadsheet totals can go beyond int.
				// Excel sums them as doubles.
				genericdata.add(generator.nextInt());
			}
			
			// adding data item 
			data.add(genericdata);
		}
		
		ExcelReport er = new ExcelReport();
		er.createBook(data, templateName);
		
		

	}

}
