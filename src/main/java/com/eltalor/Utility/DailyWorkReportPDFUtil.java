/*
 * Builds PDF reports in external storage. The static main writes a day-work report with iText. It
 * creates the EAS folder under the external storage root and names the file from the given name
 * and date. It then opens the document, adds metadata and content, closes it, and only after that
 * passes the file to the static listener. The constructor must run before main or
 * openGeneratedPDF, because it stores the listener and the activity in static fields shared by all
 * instances, and the latest call replaces earlier values. createPdf is a separate path that draws
 * one page with Android's PdfDocument and writes it to a fixed file.
 */
package com.eltalor.Utility;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.pdf.PdfDocument;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import com.eltalor.Interface.OnDownloadCompleteListnert;
import com.eltalor.Model.Checkin_log_list;
import com.itextpdf.text.BaseColor;
import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Element;
import com.itextpdf.text.Font;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.Phrase;
import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfPTable;
import com.itextpdf.text.pdf.PdfWriter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class DailyWorkReportPDFUtil {

	public Context mContext;
	private static String FILE = "c:/temp/FirstPdf.pdf";
	public static OnDownloadCompleteListnert onDownloadCompleteListnert;
	/**
	 * Static, so it holds the activity from the most recently constructed instance; createPdf and
	 * openGeneratedPDF show toasts or start activities through it.
	 */
	public static BaseActivity baseActivity;
	private static Font catFont = new Font(Font.FontFamily.TIMES_ROMAN, 18, Font.BOLD);
	private static Font redFont = new Font(Font.FontFamily.TIMES_ROMAN, 12, Font.NORMAL, BaseColor.RED);
	private static Font subFont = new Font(Font.FontFamily.TIMES_ROMAN, 16, Font.BOLD);
	private static Font smallBold = new Font(Font.FontFamily.TIMES_ROMAN, 12, Font.BOLD);

	public DailyWorkReportPDFUtil(Context mContext, OnDownloadCompleteListnert onDownloadCompleteListnert) {
		this.mContext = mContext;
		DailyWorkReportPDFUtil.onDownloadCompleteListnert = onDownloadCompleteListnert;
		// The cast throws ClassCastException unless the context is a BaseActivity, so callers must
		// pass an activity of that type.
		baseActivity = (BaseActivity) mContext;
	}

	public void createPdf(String text) {
		PdfDocument document = new PdfDocument();
		// A 300 by 600 point page numbered 1; the circle of radius 30 centred at (50, 50) spans x
		// 20 to 80, and the text baseline starts at x 80, just right of the circle.
		PdfDocument.PageInfo pageInfo = new PdfDocument.PageInfo.Builder(300, 600, 1).create();
		PdfDocument.Page page = document.startPage(pageInfo);
		Canvas canvas = page.getCanvas();
		Paint paint = new Paint();
		paint.setColor(Color.RED);
		canvas.drawCircle(50, 50, 30, paint);
		paint.setColor(Color.BLACK);
		canvas.drawText(text, 80, 50, paint);
		document.finishPage(page);
		// write the document content
		String targetPdf = Environment.getExternalStorageDirectory().getPath() + "/mypdf/";
		File filePath = new File(targetPdf);
		if (!filePath.exists()) {
			filePath.mkdirs();
		}
		// The name is fixed, so each call overwrites the file from the previous call.
		File file = new File(targetPdf + "test-2.pdf");
		try (FileOutputStream out = new FileOutputStream(file)) {
			document.writeTo(out);
			// The toast goes through the static baseActivity, so it appears on whichever activity
			// constructed an instance last.
			Toast.makeText(baseActivity, "Done", Toast.LENGTH_LONG).show();
		} catch (IOException e) {
			Log.e("main", "error " + e.toString());
			Toast.makeText(baseActivity, "Something wrong: " + e.toString(), Toast.LENGTH_LONG).show();
		}
		// close the document
		document.close();
	}


	public static void main(ArrayList<Checkin_log_list> checkin_log_list, String date, String name) {

		try {
			Document document = new Document();
			String targetPdf = Environment.getExternalStorageDirectory().getPath() + "/"+"EAS" +"/";
			File filePath = new File(targetPdf);
			if (!filePath.exists()) {
				filePath.mkdirs();
			}

			// The name's spaces become underscores, the date's dashes become underscores and its
			// spaces are dropped, with no separator between the two; for example, name "Site Crew"
			// and date "aa-bb cc" give Site_Crewaa_bbcc.pdf, and a repeat call with the same
			// values overwrites it.
			File file = new File(targetPdf + name.replaceAll(" ", "_") + date.replaceAll("-", "_").replaceAll(" ", "") + ".pdf");
			// The writer must be attached before open() so that everything added afterwards is
			// streamed into the file.
			PdfWriter.getInstance(document, new FileOutputStream(file));
			document.open();
			addMetaData(document);
			addContent(document, checkin_log_list, file,name,date);
			document.close();
			// The file is complete only once the document is closed
			onDownloadCompleteListnert.onSuccessFullyCreated(file);

		} catch (Exception e) {
			// Any exception ends here, whether from the file, a null listener or a check-in time
			// that cannot be formatted. The stack trace is printed, the listener is not called,
			// and the file created by FileOutputStream may be left incomplete.
			e.printStackTrace();
		}
	}

	// iText allows to add metadata to the PDF which can be viewed in your Adobe
	// Reader
	// under File -> Properties
	private static void addMetaData(Document document) {
		document.addTitle("My first PDF");
		document.addSubject("Using iText");
		document.addKeywords("Java, PDF, iText");
		document.addAuthor("Sam Sample");
		document.addCreator("Sam Sample");
	}

	/**
	 * Adds, in order, the heading, a blank line, the name and date lines, more blank space, then a
	 * table with one header row and one row per log entry in list order.
	 */
	private static void addContent(Document document, ArrayList<Checkin_log_list> checkin_log_listArrayList,
								   File file, String name, String date) throws DocumentException {

		Paragraph preface = new Paragraph();
		// Lets write a big header
		Paragraph paragraph_heading = new Paragraph("Day Work Report", catFont);
		preface.add(paragraph_heading);
		document.add(preface);
		// We add one empty line
		Paragraph prefacec = new Paragraph("");
		addEmptyLine(document, prefacec, 1);

		Paragraph prefacec_name = new Paragraph("Name - "+name);
		Paragraph prefacec_date = new Paragraph("Date - "+date);
		document.add(prefacec_name);
		document.add(prefacec_date);
		addEmptyLine(document, new Paragraph(""), 2);

		// Cells fill the table left to right, so each five addCell calls form one row, and the
		// per-entry cells below must keep the header order.
		PdfPTable table = new PdfPTable(5);

		PdfPCell header_checkin = new PdfPCell(new Phrase("Check-In"));
		header_checkin.setPadding(15);
		header_checkin.setHorizontalAlignment(Element.ALIGN_CENTER);
		header_checkin.setVerticalAlignment(Element.ALIGN_MIDDLE);
		header_checkin.setBackgroundColor(BaseColor.LIGHT_GRAY);
		table.addCell(header_checkin);

		PdfPCell header_checkout = new PdfPCell(new Phrase("Check-Out"));
		header_checkout.setHorizontalAlignment(Element.ALIGN_CENTER);
		header_checkout.setPadding(15);
		header_checkout.setHorizontalAlignment(Element.ALIGN_CENTER);
		header_checkout.setVerticalAlignment(Element.ALIGN_MIDDLE);
		header_checkout.setBackgroundColor(BaseColor.LIGHT_GRAY);
		table.addCell(header_checkout);

		PdfPCell header_working_hours = new PdfPCell(new Phrase("Working Hours"));
		header_working_hours.setHorizontalAlignment(Element.ALIGN_CENTER);
		header_working_hours.setPadding(15);
		header_working_hours.setHorizontalAlignment(Element.ALIGN_CENTER);
		header_working_hours.setVerticalAlignment(Element.ALIGN_MIDDLE);
		header_working_hours.setBackgroundColor(BaseColor.LIGHT_GRAY);
		table.addCell(header_working_hours);

		PdfPCell header_work_remark = new PdfPCell(new Phrase("Work Remark"));
		header_work_remark.setHorizontalAlignment(Element.ALIGN_CENTER);
		header_work_remark.setPadding(15);
		header_work_remark.setHorizontalAlignment(Element.ALIGN_CENTER);
		header_work_remark.setVerticalAlignment(Element.ALIGN_MIDDLE);
		header_work_remark.setBackgroundColor(BaseColor.LIGHT_GRAY);
		table.addCell(header_work_remark);

		PdfPCell header_work_location = new PdfPCell(new Phrase("Work Location"));
		header_work_location.setHorizontalAlignment(Element.ALIGN_CENTER);
		header_work_location.setPadding(15);
		header_work_location.setHorizontalAlignment(Element.ALIGN_CENTER);
		header_work_location.setVerticalAlignment(Element.ALIGN_MIDDLE);
		header_work_location.setBackgroundColor(BaseColor.LIGHT_GRAY);
		table.addCell(header_work_location);

		// The first row is repeated at the top of each page the table spans.
		table.setHeaderRows(1);
		table.setHorizontalAlignment(Element.ALIGN_MIDDLE);

		for (Checkin_log_list checkin_log_list : checkin_log_listArrayList){

			String remarks, location, check_in_date_time;
			String check_out_date_time = null;
			String total_hours_worked = "";
			remarks = checkin_log_list.getRemarks();
			location = checkin_log_list.getLocation();
			// This call is outside the try block, so a failure here leaves addContent and aborts
			// the whole report in main's catch.
			check_in_date_time = Functions.getDisplayTimeFormateIndiaToOther(checkin_log_list.getCheck_in_date_time(), Constant.HHMMss);
			try {
				// Hours are computed only when a check-out time exists; otherwise the hours cell
				// stays empty and the check-out value is still passed to the formatter.
				if (checkin_log_list.getCheck_out_date_time() != null && !checkin_log_list.getCheck_out_date_time().isEmpty()) {
					total_hours_worked = "" + Functions.getTotalHours(Functions.getTotalHoursBetwween(checkin_log_list.getCheck_in_date_time(), checkin_log_list.getCheck_out_date_time()));
					check_out_date_time = Functions.getDisplayTimeFormateIndiaToOther(checkin_log_list.getCheck_out_date_time(), Constant.HHMMss);
				}else {
					check_out_date_time = Functions.getDisplayTimeFormateIndiaToOther(checkin_log_list.getCheck_out_date_time(), Constant.HHMMss);
					total_hours_worked = "";
				}
			} catch (Exception e) {
				// A failure in either branch leaves the check-out cell empty, while
				// total_hours_worked keeps any value already computed, because it is set before
				// the check-out time is formatted.
				check_out_date_time = "";
			}

			// Runs again for every entry, so with a non-empty list the table ends up centred.
			table.setHorizontalAlignment(Element.ALIGN_CENTER);
			PdfPCell check_in = new PdfPCell(new Phrase(check_in_date_time));
			check_in.setPadding(10);
			check_in.setHorizontalAlignment(Element.ALIGN_CENTER);
			check_in.setVerticalAlignment(Element.ALIGN_MIDDLE);
			check_in.setBackgroundColor(BaseColor.WHITE);
			table.addCell(check_in);

			PdfPCell check_out = new PdfPCell(new Phrase(check_out_date_time));
			check_out.setPadding(10);
			check_out.setHorizontalAlignment(Element.ALIGN_CENTER);
			check_out.setVerticalAlignment(Element.ALIGN_MIDDLE);
			check_out.setBackgroundColor(BaseColor.WHITE);
			table.addCell(check_out);

			PdfPCell working_hours = new PdfPCell(new Phrase(total_hours_worked));
			working_hours.setPadding(10);
			working_hours.setHorizontalAlignment(Element.ALIGN_CENTER);
			working_hours.setVerticalAlignment(Element.ALIGN_MIDDLE);
			working_hours.setBackgroundColor(BaseColor.WHITE);
			table.addCell(working_hours);

			PdfPCell work_remark = new PdfPCell(new Phrase(remarks));
			work_remark.setPadding(10);
			work_remark.setHorizontalAlignment(Element.ALIGN_CENTER);
			work_remark.setVerticalAlignment(Element.ALIGN_MIDDLE);
			work_remark.setBackgroundColor(BaseColor.WHITE);
			table.addCell(work_remark);

			PdfPCell work_location = new PdfPCell(new Phrase(location));
			work_location.setPadding(10);
			work_location.setHorizontalAlignment(Element.ALIGN_CENTER);
			work_location.setVerticalAlignment(Element.ALIGN_MIDDLE);
			work_location.setBackgroundColor(BaseColor.WHITE);
			table.addCell(work_location);

		}

		document.add(table);
	}

	/**
	 * Adds the same paragraph once per iteration, each time with one more blank child, so the
	 * lines add up: number 1 gives one blank line and number 2 gives 1 + 2 = 3.
	 */
	private static void addEmptyLine(Document document, Paragraph paragraph, int number) {
		for (int i = 0; i < number; i++) {
			paragraph.add(new Paragraph(" "));
			try {
				document.add(paragraph);
			} catch (DocumentException e) {
				// A failed add is only printed, and the loop continues with the next iteration.
				e.printStackTrace();
			}
		}
	}

	/**
	 * setDataAndType replaces the data URI given to the constructor, so the intent ends with the
	 * file URI plus the application/pdf type. If no app can view it, a toast is shown instead of
	 * letting the exception escape.
	 */
	private static void openGeneratedPDF(File file) {
		Intent pdfIntent = new Intent(Intent.ACTION_VIEW, Uri.fromFile(file));
		pdfIntent.setDataAndType(Uri.fromFile(file), "application/pdf");
		pdfIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		try {
			baseActivity.startActivity(pdfIntent);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(baseActivity, "No Application available to view pdf", Toast.LENGTH_LONG).show();
		}
	}

}
