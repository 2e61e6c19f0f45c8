/*
 * Exercises ExcelReport against the tx_bieu_2.xls template, pointing input and output locations at
 * system properties before each test so generated files land in a fresh temporary folder. One test
 * fills the template through createBook and inspects the returned zip; one calls setSelectionSheet
 * directly; one expects RuntimeException for bad input.
 */
package poi.example;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.zip.ZipFile;

import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ExcelReportTest {

	@Rule
	public TemporaryFolder output = new TemporaryFolder();

	@Before
	public void setLocations() {
		// JUnit applies the TemporaryFolder rule before @Before methods, so getRoot() already
		// exists here.
		System.setProperty("inputLocation", "src/main/resources/");
		System.setProperty("outputLocation", output.getRoot() + File.separator);
	}

	@Test
	public void createBookFillsTemplateAndZipsIt() throws Exception {
		ArrayList data = new ArrayList();
		data.add(new ArrayList(Arrays.asList(1, 2, 3, 4, 5)));
		data.add(new ArrayList(Arrays.asList(6, 7, 8, 9, 10)));

		String zip = new ExcelReport().createBook(data, "tx_bieu_2.xls");

		// After one createBook call the output folder must hold exactly two entries.
		assertEquals(2, output.getRoot().list().length);
		ZipFile zf = new ZipFile(zip);
		assertEquals(1, zf.size());
		// The returned path must open as a zip with a single entry, parsed as an HSSF workbook.
		HSSFSheet s = new HSSFWorkbook(zf.getInputStream(zf.entries().nextElement())).getSheetAt(0);
		zf.close();
		// Zero-based row 29 is sheet row 30, so the first list fills B30:F30 and the second
		// B31:F31.
		assertEquals(1, s.getRow(29).getCell(1).getNumericCellValue(), 0);
		assertEquals(5, s.getRow(29).getCell(5).getNumericCellValue(), 0);
		assertEquals(6, s.getRow(30).getCell(1).getNumericCellValue(), 0);
		assertEquals(10, s.getRow(30).getCell(5).getNumericCellValue(), 0);
		// Zero-based row 42 is row 43, whose totals add thirteen rows, 30 through 42.
		assertEquals("C30+C31+C32+C33+C34+C35+C36+C37+C38+C39+C40+C41+C42", s.getRow(42).getCell(2).getCellFormula());
		assertEquals("F30+F31+F32+F33+F34+F35+F36+F37+F38+F39+F40+F41+F42", s.getRow(42).getCell(5).getCellFormula());
		assertEquals("Center Header", s.getHeader().getCenter());
		assertEquals("Bla bla bla", s.getRow(0).getCell(4).getStringCellValue());
	}

	@Test
	public void setSelectionSheetWritesTimeAndUser() throws Exception {
		ExcelReport report = new ExcelReport();
		report.hssfworkbook = new HSSFWorkbook(new FileInputStream("src/main/resources/tx_bieu_2.xls"));
		report.setSelectionSheet(new ArrayList(), "10:15", 0);

		HSSFSheet s = report.hssfworkbook.getSheetAt(0);
		// Row 3, cell 3 is D4.
		assertEquals("10:15", s.getRow(3).getCell(3).getStringCellValue());
		assertEquals("user", s.getRow(5).getCell(3).getStringCellValue());
	}

	@Test
	public void failuresAreThrownNotReturnedAsAPath() {
		try {
			new ExcelReport().createBook(new ArrayList(), "missing.xls");
			fail();
		} catch (RuntimeException e) {
		}
		// The failed call must leave no files behind.
		assertEquals(0, output.getRoot().list().length);

		// Fifteen rows exceed the thirteen-row block summed at row 43, and this call must throw.
		ArrayList data = new ArrayList();
		for (int i = 0; i < 15; i++)
			data.add(new ArrayList(Arrays.asList(i)));
		try {
			new ExcelReport().createBook(data, "tx_bieu_2.xls");
			fail();
		} catch (RuntimeException e) {
		}
	}
}
