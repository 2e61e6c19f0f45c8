/*
 * Fills the first sheet of an .xls template with a grid of integers, saves the result and wraps it
 * in a zip beside it. createBook opens the template from inputLocation and keeps the workbook in
 * hssfworkbook. It then calls setSheet to edit that workbook in memory, writes it to
 * outputLocation, and calls createZipFile, which reopens the written file by name. setSheet and
 * setSelectionSheet both read hssfworkbook, so they only work after the workbook has been loaded.
 * Every checked failure is rethrown wrapped in a RuntimeException.
 */
package poi.example;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFCellStyle;
import org.apache.poi.hssf.usermodel.HSSFDataFormat;
import org.apache.poi.hssf.usermodel.HSSFFont;
import org.apache.poi.hssf.usermodel.HSSFHeader;
import org.apache.poi.hssf.usermodel.HSSFRichTextString;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.hssf.util.HSSFColor;
import org.apache.poi.poifs.filesystem.POIFSFileSystem;

public class ExcelReport {
	/**
	 * Passed unchanged to createZipFile as its second argument.
	 */
	private int fileCount =0;
	

	/**
	 * Workbook being filled; assigned in createBook and read by setSheet and setSelectionSheet,
	 * and set back to null once it has been written.
	 */
	protected HSSFWorkbook hssfworkbook = null;
	/**
	 * Joined to file names by plain string concatenation, so the property value must end with a
	 * path separator, as the default does.
	 */
	private String outputLocation=System.getProperty("outputLocation", "c:\\");
	private String inputLocation=System.getProperty("inputLocation", "c:\\");
	/**
	 * Field initializers run in order, so outputLocation is already resolved here and becomes the
	 * prefix of createBook's result when no url property is given.
	 */
	private String url=System.getProperty("url", outputLocation);
	private int rowPadding;
	private short columnPadding;

	/**
	 * Returns url + filename + ".zip". For template "a.xls" at millisecond 1000 the workbook is
	 * "Form - a.xls1000.xls" and the result ends in "Form - a.xls1000.xls.zip". data must be a
	 * list of lists of Integer, as setSheet requires.
	 */
	public String createBook(ArrayList data, String templateName) {
		String filename = "";
		
		try {
			// The name is unique only per millisecond; the same template written twice within one
			// millisecond gets the same name, and the second write replaces the first file.
			filename = "Form - " + templateName + System.currentTimeMillis() + ".xls";
			long time = System.currentTimeMillis();

			// POIFSFileSystem parses the OLE2 container of the template, and HSSFWorkbook then
			// reads the workbook stream inside it.
			POIFSFileSystem fs = new POIFSFileSystem(new FileInputStream(inputLocation + templateName));
			hssfworkbook = new HSSFWorkbook(fs);
			// Must run before write, because all cell edits happen on the in-memory workbook.
			setSheet(data);
			FileOutputStream tempFos = new FileOutputStream(outputLocation + filename);
			
			// The stream is closed before zipping because createZipFile reopens this path and
			// reads it to the end.
			hssfworkbook.write(tempFos);
			tempFos.close();
			hssfworkbook = null;
			// The path createZipFile returns is discarded; the caller gets the url-based string
			// instead.
			createZipFile(filename, fileCount);
			fs=null;
			hssfworkbook=null;

			System.out.println((System.currentTimeMillis() - time) + " ms generation time");
		} catch (Exception e) {
			// Missing templates, IO errors and data errors raised by setSheet all reach the caller
			// as unchecked exceptions.
			throw new RuntimeException(e);
		}
		
		return this.url + filename + ".zip";
	}
	/**
	 * Writes only to sheet 0 and returns rowNumber, which stays 0 on every path that returns.
	 */
	private int setSheet(ArrayList data) {
		int sheetNo = 0;
		
		// Zero-based index, so data starts on spreadsheet row 30, the first row named in the total
		// formulas.
		int startRow = 29;
		HSSFSheet s = null;
		HSSFRow r=null;
		HSSFCell c=null;
		HSSFRow style_row = null;
		// Every createFont and createCellStyle call adds a new entry to the workbook, so each run
		// of setSheet adds this whole set to the saved file.
		HSSFFont csf = hssfworkbook.createFont();
		HSSFFont csfBold = hssfworkbook.createFont();
		HSSFDataFormat df =  hssfworkbook.createDataFormat();
		HSSFCellStyle cs = hssfworkbook.createCellStyle();
		HSSFCellStyle csHeader = hssfworkbook.createCellStyle();
		HSSFCellStyle csSize = hssfworkbook.createCellStyle();
		HSSFCellStyle csCurrency = hssfworkbook.createCellStyle();
		HSSFCellStyle csSizeBold = hssfworkbook.createCellStyle();
		HSSFCellStyle csCurrencyBold = hssfworkbook.createCellStyle();
		HSSFCellStyle csPercentage = hssfworkbook.createCellStyle();
		HSSFCellStyle csNormal = hssfworkbook.createCellStyle();
		HSSFCellStyle csNormalOdd = hssfworkbook.createCellStyle();
		HSSFCellStyle csCurrencyOdd = hssfworkbook.createCellStyle();
		HSSFCellStyle csPercentageOdd = hssfworkbook.createCellStyle();
		HSSFCellStyle csSizeOdd = hssfworkbook.createCellStyle();
		HSSFCellStyle csCountOdd = hssfworkbook.createCellStyle();
		HSSFCellStyle csCount = hssfworkbook.createCellStyle();

		s = hssfworkbook.getSheetAt(sheetNo);

		// adding header
		HSSFHeader header	=	s.getHeader();

		header.setCenter ("Center Header");
		header.setLeft           ("Left Header");
		// HSSFHeader.font and fontSize return control codes that switch font and size for the text
		// placed after them.
		header.setRight(HSSFHeader.font("Stencil-Normal", "Italic")+
											 HSSFHeader.fontSize((short) 16)+"Right w/ Stencil-Normal Italic font and size 12");


		style_row = s.getRow(0);
		// createRow replaces any row already at index 0, so template cells in that row are dropped
		// and only column E (index 4) is written.
		r=s.createRow(0);
		c = r.createCell(4);
		c.setCellValue(new HSSFRichTextString("Bla bla bla"));
		
		r = s.createRow(1);
		c = r.createCell(4);
		c.setCellValue(new HSSFRichTextString("Bla bla bla again"));

		
		// ********************       Designing cell styles
		
		csfBold.setFontName("Tahoma");
        csfBold.setFontHeightInPoints((short) 8);
        
        // 700 is the bold weight and 400, used for csf, is normal.
        csfBold.setBoldweight((short) 700);
        csfBold.setColor((new HSSFColor.WHITE()).getIndex());
		 
        
	    csHeader.setFont(csfBold);
	    // These shorts are indexes into the workbook's colour palette. With SOLID_FOREGROUND only
	    // the foreground colour is painted; the background colour matters only for patterned
	    // fills.
	    csHeader.setFillBackgroundColor((short) 52);
	    csHeader.setFillForegroundColor((short) 52);
	    csHeader.setFillPattern(HSSFCellStyle.SOLID_FOREGROUND);
	    // Border style 1 is a thin line; each side gets its own palette colour index.
	    csHeader.setBorderBottom((short)1);
	    csHeader.setBottomBorderColor((short)48);
	    csHeader.setBorderTop((short)1);
	    csHeader.setTopBorderColor((short)48);
	    csHeader.setBorderLeft((short)1);
	    csHeader.setLeftBorderColor((short)48);
	    csHeader.setBorderRight((short)1);
	    csHeader.setRightBorderColor((short)48);
		   
	    csSizeBold.setFont(csfBold);
		csSizeBold.setBorderBottom((short)1);
		csSizeBold.setBottomBorderColor((short)52);
		csSizeBold.setBorderTop((short)1);
		csSizeBold.setTopBorderColor((short)52);
		csSizeBold.setBorderLeft((short)1);
		csSizeBold.setLeftBorderColor((short)52);
		csSizeBold.setBorderRight((short)1);
		csSizeBold.setRightBorderColor((short)52);
	    
	    // "@" is the text format, which shows values exactly as entered.
	    cs.setDataFormat(df.getFormat("@"));
		csCurrencyBold.setFont(csfBold);
		csCurrencyBold.setBorderBottom((short)1);
		csCurrencyBold.setBottomBorderColor((short)52);
		csCurrencyBold.setBorderTop((short)1);
		csCurrencyBold.setTopBorderColor((short)52);
		csCurrencyBold.setBorderLeft((short)1);
		csCurrencyBold.setLeftBorderColor((short)52);
		csCurrencyBold.setBorderRight((short)1);
		csCurrencyBold.setRightBorderColor((short)52);
		
	    csf.setFontName("Tahoma");
        csf.setFontHeightInPoints((short) 8);
        csf.setBoldweight((short) 400);
        
        csNormal.setFont(csf);
        csNormal.setFillBackgroundColor((short) 9);
        csNormal.setFillForegroundColor((short) 9);
        csNormal.setFillPattern(HSSFCellStyle.SOLID_FOREGROUND);
	    csNormal.setBorderBottom((short)1);
	    csNormal.setBottomBorderColor((short)52);
	    csNormal.setBorderTop((short)1);
	    csNormal.setTopBorderColor((short)52);
	    csNormal.setBorderLeft((short)1);
	    csNormal.setLeftBorderColor((short)52);
	    csNormal.setBorderRight((short)1);
	    csNormal.setRightBorderColor((short)52);
	    
	    csNormalOdd.setFont(csf);
        csNormalOdd.setFillBackgroundColor((short) 42);
        csNormalOdd.setFillForegroundColor((short) 42);
        csNormalOdd.setFillPattern(HSSFCellStyle.SOLID_FOREGROUND);
	    csNormalOdd.setBorderBottom((short)1);
	    csNormalOdd.setBottomBorderColor((short)52);
	    csNormalOdd.setBorderTop((short)1);
	    csNormalOdd.setTopBorderColor((short)52);
	    csNormalOdd.setBorderLeft((short)1);
	    csNormalOdd.setLeftBorderColor((short)52);
	    csNormalOdd.setBorderRight((short)1);
	    csNormalOdd.setRightBorderColor((short)52);
	    
	    csPercentage.setFont(csf);
        csPercentage.setFillBackgroundColor((short) 9);
        csPercentage.setFillForegroundColor((short) 9);
        csPercentage.setFillPattern(HSSFCellStyle.SOLID_FOREGROUND);
	    csPercentage.setBorderBottom((short)1);
	    csPercentage.setBottomBorderColor((short)52);
	    csPercentage.setBorderTop((short)1);
	    csPercentage.setTopBorderColor((short)52);
	    csPercentage.setBorderLeft((short)1);
	    csPercentage.setLeftBorderColor((short)52);
	    csPercentage.setBorderRight((short)1);
	    csPercentage.setRightBorderColor((short)52);
	    // The % sign scales the value by 100 for display, so 0.1234 shows as 12.34 %. The
	    // underscore codes reserve the width of the following character as padding.
	    csPercentage.setDataFormat(df.getFormat("_(##.00_ %"));
	    
	    csPercentageOdd.setFont(csf);
        csPercentageOdd.setFillBackgroundColor((short) 42);
        csPercentageOdd.setFillForegroundColor((short) 42);
        csPercentageOdd.setFillPattern(HSSFCellStyle.SOLID_FOREGROUND);
	    csPercentageOdd.setBorderBottom((short)1);
	    csPercentageOdd.setBottomBorderColor((short)52);
	    csPercentageOdd.setBorderTop((short)1);
	    csPercentageOdd.setTopBorderColor((short)52);
	    csPercentageOdd.setBorderLeft((short)1);
	    csPercentageOdd.setLeftBorderColor((short)52);
	    csPercentageOdd.setBorderRight((short)1);
	    csPercentageOdd.setRightBorderColor((short)52);
	    csPercentageOdd.setDataFormat(df.getFormat("_(##.00_ %"));
	    
	    csCurrency.setFont(csf);
	    csCurrency.setFillBackgroundColor((short) 9);
        csCurrency.setFillForegroundColor((short) 9);
        csCurrency.setFillPattern(HSSFCellStyle.SOLID_FOREGROUND);
        csCurrency.setBorderBottom((short)1);
        csCurrency.setBottomBorderColor((short)52);
        csCurrency.setBorderTop((short)1);
        csCurrency.setTopBorderColor((short)52);
        csCurrency.setBorderLeft((short)1);
        csCurrency.setLeftBorderColor((short)52);
        csCurrency.setBorderRight((short)1);
        csCurrency.setRightBorderColor((short)52);
        
	    csCurrencyOdd.setFont(csf);
	    csCurrencyOdd.setFillBackgroundColor((short) 42);
	    csCurrencyOdd.setFillForegroundColor((short) 42);
	    csCurrencyOdd.setFillPattern(HSSFCellStyle.SOLID_FOREGROUND);
	    csCurrencyOdd.setBorderBottom((short)1);
	    csCurrencyOdd.setBottomBorderColor((short)52);
	    csCurrencyOdd.setBorderTop((short)1);
	    csCurrencyOdd.setTopBorderColor((short)52);
	    csCurrencyOdd.setBorderLeft((short)1);
	    csCurrencyOdd.setLeftBorderColor((short)52);
	    csCurrencyOdd.setBorderRight((short)1);
	    csCurrencyOdd.setRightBorderColor((short)52);
      
	    
	    csSize.setFont(csf);
		csSize.setFillBackgroundColor((short) 9);
		csSize.setFillForegroundColor((short) 9);
		csSize.setFillPattern(HSSFCellStyle.SOLID_FOREGROUND);
		csSize.setBorderBottom((short)1);
    	csSize.setBottomBorderColor((short)52);
    	csSize.setBorderTop((short)1);
    	csSize.setTopBorderColor((short)52);
    	csSize.setBorderLeft((short)1);
    	csSize.setLeftBorderColor((short)52);
    	csSize.setBorderRight((short)1);
    	csSize.setRightBorderColor((short)52);
    	csSizeOdd.setFont(csf);
    	csSizeOdd.setFillBackgroundColor((short) 42);
		csSizeOdd.setFillForegroundColor((short) 42);
		csSizeOdd.setFillPattern(HSSFCellStyle.SOLID_FOREGROUND);
		csSizeOdd.setBorderBottom((short)1);
    	csSizeOdd.setBottomBorderColor((short)52);
    	csSizeOdd.setBorderTop((short)1);
    	csSizeOdd.setTopBorderColor((short)52);
    	csSizeOdd.setBorderLeft((short)1);
    	csSizeOdd.setLeftBorderColor((short)52);
    	csSizeOdd.setBorderRight((short)1);
    	csSizeOdd.setRightBorderColor((short)52);
    	
    	csCount.setFont(csf);
        csCount.setFillBackgroundColor((short) 9);
        csCount.setFillForegroundColor(  (short) 9);
        csCount.setFillPattern(HSSFCellStyle.SOLID_FOREGROUND);
    	csCount.setBorderBottom((short)1);
    	csCount.setBottomBorderColor((short)52);
    	csCount.setBorderTop((short)1);
    	csCount.setTopBorderColor((short)52);
    	csCount.setBorderLeft((short)1);
    	csCount.setLeftBorderColor((short)52);
    	csCount.setBorderRight((short)1);
    	csCount.setRightBorderColor((short)52);
    	// Groups thousands and appends a literal space, so 1234567 shows as "1,234,567 ". With "#"
    	// digits, zero shows no digits at all.
    	csCount.setDataFormat(df.getFormat("#,###\" \""));

    	
    	// Sets only the font and border widths, so fill and border colours keep their defaults;
    	// this is the style every data cell receives.
    	csCountOdd.setFont(csf);
    	csCountOdd.setBorderBottom((short)1);
    	csCountOdd.setBorderTop((short)1);
    	csCountOdd.setBorderLeft((short)1);
    	csCountOdd.setBorderRight((short)1);

    	style_row = s.getRow(startRow);

	    
		  
		 NumberFormat nf = NumberFormat.getNumberInstance();
		 nf.setGroupingUsed(false);

		 nf.setMaximumFractionDigits(2);
		 nf.setMinimumFractionDigits(2);
		 
		 int rowNumber = 0 ;
		 
		 try {
			 int currentRow = startRow;
			 int currentColumn = 1;
			 
			 // Transform the generic ArrayList to apply on the template file
			 
			 
			 Iterator it = data.iterator();
			 
			 // Each outer element becomes one row and each inner element one cell from column B
			 // rightwards. Runner's 10 lists of 5 numbers fill B30:F39.
			 while (it.hasNext()){
				 // getRow returns the template's existing row and null if the template has none;
				 // createCell on null throws, so the template must contain every data row.
				 r = s.getRow(currentRow);
				 ArrayList l = (ArrayList) it.next();
				 Iterator it2 = l.iterator();
				 
				 while (it2.hasNext()){
					 // A non-Integer element throws ClassCastException and a null element throws
					 // NullPointerException when unboxed; both are wrapped at the catch below.
					 int datum = (Integer) it2.next();
					 c = r.createCell(currentColumn);
					 c.setCellStyle(csCountOdd);
					 // The int is stored as a numeric double, so the sum formulas can add it.
					 c.setCellValue(datum);
					 currentColumn++;
				 }
				 currentRow++;
				 // Resets to column B so that rows of different lengths still start in the same
				 // column.
				 currentColumn=1;
			 }
			 
//			 Storing the total of each column
			 
			 String celFormula1 = "C30+C31+C32+C33+C34+C35+C36+C37+C38+C39+C40+C41+C42";
			 // Each formula sums 13 rows, 30 to 42, of columns C and F. Data past the thirteenth
			 // list is not included in the totals.
			 String celFormula2 = "F30+F31+F32+F33+F34+F35+F36+F37+F38+F39+F40+F41+F42";
			 
//			 	Selecting the row where to insert the total
			 r = s.getRow(42);
			 
				
			 // Index 42 is spreadsheet row 43, just below the last summed row. With 14 or more
			 // lists the data loop has already written this row, and these createCell calls
			 // replace its C and F cells with the formulas.
			 c = r.createCell(2);
			 c.setCellFormula(celFormula1);
			 c.setCellStyle(csSizeOdd);
			 
			 c = r.createCell(5);
			 c.setCellFormula(celFormula2);
			 c.setCellStyle(csSizeOdd);
			 
			 
		 } catch (Exception e) {
			 // Wrapping here means createBook wraps the exception a second time.
			 throw new RuntimeException(e);
		 }
		return rowNumber;
	}


	

	/**
	 * Writes the time string into D4 and the literal "user" into D6 of sheet sheetNo, then returns
	 * true. Rows 3 and 5 must already exist in the template, because getRow returns null
	 * otherwise.
	 */
	protected boolean setSelectionSheet(ArrayList selections, String time, int sheetNo) {
		HSSFSheet s = hssfworkbook.getSheetAt(sheetNo);
		HSSFRow r = null;
		HSSFCell c = null;
		
		HSSFCellStyle style = hssfworkbook.createCellStyle();
		style.setFillPattern(HSSFCellStyle.SOLID_FOREGROUND);
		// 53 and 9 are palette indexes, used for the fill and for the font colour.
		style.setFillForegroundColor((short) 53);
		HSSFFont general_font = hssfworkbook.createFont();
		general_font.setFontHeightInPoints((short) 8);
		general_font.setFontName("Tahoma");
		general_font.setBoldweight((short) 700);
		general_font.setColor((short) 9);
		style.setFont(general_font);
		
		
		HSSFCellStyle style_normal = hssfworkbook.createCellStyle();
		style_normal.setFillPattern(HSSFCellStyle.SOLID_FOREGROUND);
		style_normal.setFillForegroundColor((short) 9);
		HSSFFont general_font2 = hssfworkbook.createFont();
		general_font2.setFontHeightInPoints((short) 8);
		general_font2.setFontName("Tahoma");
		general_font2.setBoldweight((short) 400);
		general_font2.setColor((short) 8);
		style_normal.setFont(general_font2);
		
		
		//************** inserting time **************
		r = s.getRow(3);
		
		c = r.createCell(3);
		c.setCellStyle(style_normal);
		c.setCellValue(new HSSFRichTextString(time));
		
		
		//************* inserting user ***********
		r = s.getRow(5);
		c = r.createCell(3);
		c.setCellStyle(style_normal);
		c.setCellValue(new HSSFRichTextString("user"));
	
		
		short column = 0;
		int row = 7;
	
		
		return true;
	}

	
	/**
	 * Reads outputLocation + inputFile and writes outputLocation + inputFile + ".zip" with one
	 * entry named inputFile + ".xls". "Form - a.xls1000.xls" therefore gives the entry "Form -
	 * a.xls1000.xls.xls". It returns "CMP/" + inputFile + ".zip".
	 */
	protected String createZipFile(String inputFile, int fileCount){
		try {
			System.out.println("Creating Zip file!");
			byte buf[] = new byte[4096];
			
			//Create the ZIP file
			FileOutputStream os= new FileOutputStream(outputLocation  + inputFile + ".zip");
			ZipOutputStream zos = new ZipOutputStream(os);
			
			FileInputStream is = new FileInputStream(outputLocation + inputFile);
			ZipEntry ze = new ZipEntry(inputFile + ".xls");
			zos.putNextEntry(ze);
			int len;
			// read may return fewer bytes than the buffer holds, so only len bytes are written
			// each pass; -1 marks the end of the file.
			while((len = is.read(buf, 0, buf.length)) != -1)
			{
				zos.write(buf, 0, len);
			}
			// The entry must be closed before the stream. Closing the ZipOutputStream writes the
			// zip's central directory and also closes os.
			zos.closeEntry();
			is.close();
			zos.close();
			return "CMP/" + inputFile + ".zip";
		}
		catch(Exception e){
			throw new RuntimeException(e);
		}
	}
	
}
