/*
 * Writes a leave report PDF with iText into the EAS folder under external storage, with one table
 * row per leave request. The constructor stores the listener and activity in static fields, so it
 * must run before the static main. main creates the folder, builds the file name from name and
 * date, opens the document, adds metadata and content, and closes it. It then notifies the
 * listener and shows the export path in a toast.
 */
package com.eltalor.Utility;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.widget.Toast;

import com.eltalor.Interface.OnDownloadCompleteListnert;
import com.eltalor.Model.Leave_requests;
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
import java.util.ArrayList;

public class LeaveReportPDFUtil {

	public Context mContext;
	private static String FILE = "c:/temp/FirstPdf.pdf";
	public static OnDownloadCompleteListnert onDownloadCompleteListnert;
	public static BaseActivity baseActivity;
	private static Font catFont = new Font(Font.FontFamily.TIMES_ROMAN, 18, Font.BOLD);
	private static Font redFont = new Font(Font.FontFamily.TIMES_ROMAN, 12, Font.NORMAL, BaseColor.RED);
	private static Font subFont = new Font(Font.FontFamily.TIMES_ROMAN, 16, Font.BOLD);
	private static Font smallBold = new Font(Font.FontFamily.TIMES_ROMAN, 12, Font.BOLD);

	public LeaveReportPDFUtil(Context mContext, OnDownloadCompleteListnert onDownloadCompleteListnert) {
		this.mContext = mContext;
		LeaveReportPDFUtil.onDownloadCompleteListnert = onDownloadCompleteListnert;
		// The cast throws ClassCastException unless the context is a BaseActivity; the static
		// field then serves main's toast and openGeneratedPDF.
		baseActivity = (BaseActivity) mContext;
	}

	public static void main(ArrayList<Leave_requests> leave_requests_list, String date, String name) {

		try {
			Document document = new Document();
			String targetPdf = Environment.getExternalStorageDirectory().getPath() + "/"+"EAS" +"/";
			File filePath = new File(targetPdf);
			if (!filePath.exists()) {
				filePath.mkdirs();
			}

			// Spaces in the name and dashes in the date become underscores, and spaces in the date
			// are dropped, with no separator between the two. The name appears only in the file
			// name, since the document body shows just the date.
			File file = new File(targetPdf + name.replaceAll(" ", "_") + date.replaceAll("-", "_").replaceAll(" ", "") + ".pdf");
			PdfWriter.getInstance(document, new FileOutputStream(file));
			document.open();
			addMetaData(document);
			addContent(document, leave_requests_list, file,name,date);
			document.close();
			// The file is complete only once the document is closed
			onDownloadCompleteListnert.onSuccessFullyCreated(file);

			// Runs only after the listener call returns; if that call throws, the toast is
			// skipped.
			Toast.makeText(baseActivity, "Export path " + file.getAbsolutePath(), Toast.LENGTH_LONG).show();

		} catch (Exception e) {
			// Any failure while writing the file or in the calls after it lands here: the stack
			// trace is printed, no listener call or toast follows, and a partly written file may
			// remain.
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
	 * The content is a heading, a date line and blank space, then a five-column table whose first
	 * row is the grey header, repeated on each page.
	 */
	private static void addContent(Document document, ArrayList<Leave_requests> leave_requests_list, File file, String name, String date) throws DocumentException {

		Paragraph preface = new Paragraph();
		// Lets write a big header
		Paragraph paragraph_heading = new Paragraph("Leave Report", catFont);
		preface.add(paragraph_heading);
		document.add(preface);
		// We add one empty line
		Paragraph prefacec = new Paragraph("");
		addEmptyLine(document, prefacec, 1);

		Paragraph prefacec_date = new Paragraph("Date - "+date);
		document.add(prefacec_date);
		addEmptyLine(document, new Paragraph(""), 2);

		// Each five addCell calls fill one row left to right, so the five per-request cells below
		// must be added in header order.
		PdfPTable table = new PdfPTable(5);

		PdfPCell header_date = new PdfPCell(new Phrase("Date"));
		header_date.setPadding(15);
		header_date.setHorizontalAlignment(Element.ALIGN_CENTER);
		header_date.setVerticalAlignment(Element.ALIGN_MIDDLE);
		header_date.setBackgroundColor(BaseColor.LIGHT_GRAY);
		table.addCell(header_date);

		PdfPCell header_name = new PdfPCell(new Phrase("Name"));
		header_name.setHorizontalAlignment(Element.ALIGN_CENTER);
		header_name.setPadding(15);
		header_name.setHorizontalAlignment(Element.ALIGN_CENTER);
		header_name.setVerticalAlignment(Element.ALIGN_MIDDLE);
		header_name.setBackgroundColor(BaseColor.LIGHT_GRAY);
		table.addCell(header_name);

		PdfPCell header_reason = new PdfPCell(new Phrase("Reason"));
		header_reason.setHorizontalAlignment(Element.ALIGN_CENTER);
		header_reason.setPadding(15);
		header_reason.setHorizontalAlignment(Element.ALIGN_CENTER);
		header_reason.setVerticalAlignment(Element.ALIGN_MIDDLE);
		header_reason.setBackgroundColor(BaseColor.LIGHT_GRAY);
		table.addCell(header_reason);

		PdfPCell header_remark = new PdfPCell(new Phrase("Remark"));
		header_remark.setHorizontalAlignment(Element.ALIGN_CENTER);
		header_remark.setPadding(15);
		header_remark.setHorizontalAlignment(Element.ALIGN_CENTER);
		header_remark.setVerticalAlignment(Element.ALIGN_MIDDLE);
		header_remark.setBackgroundColor(BaseColor.LIGHT_GRAY);
		table.addCell(header_remark);

		PdfPCell header_status = new PdfPCell(new Phrase("Status"));
		header_status.setHorizontalAlignment(Element.ALIGN_CENTER);
		header_status.setPadding(15);
		header_status.setHorizontalAlignment(Element.ALIGN_CENTER);
		header_status.setVerticalAlignment(Element.ALIGN_MIDDLE);
		header_status.setBackgroundColor(BaseColor.LIGHT_GRAY);
		table.addCell(header_status);

		table.setHeaderRows(1);
		table.setHorizontalAlignment(Element.ALIGN_MIDDLE);

		for (Leave_requests leave_requests : leave_requests_list){

			String title, status, on_date, user_name, reason;
			// The date cell joins the formatted from-date and to-date with " to ".
			on_date = Functions.getdateformatechange(leave_requests.getFrom_date())+" to "+ Functions.getdateformatechange(leave_requests.getTo_date());
			// Java string concatenation turns a missing first or last name into the text "null".
			user_name = leave_requests.getFirst_name()+" "+leave_requests.getLast_name();
			title = leave_requests.getTitle();
			reason = leave_requests.getReason();

			// Maps the approval value to one of three constants: null or any unrecognised text
			// becomes pending, and yes or no, matched ignoring case, become their constants, so
			// the status cell never shows the raw value.
			if (leave_requests.getIs_approved() == null){
				status = Constant.pending;
			}else if (leave_requests.getIs_approved().equalsIgnoreCase(Constant.yes)){
				status = Constant.yes;
			}else if (leave_requests.getIs_approved().equalsIgnoreCase(Constant.no)){
				status = Constant.no;
			}else {
				status = Constant.pending;
			}

			// Set again for every request, so a non-empty list leaves the table centred.
			table.setHorizontalAlignment(Element.ALIGN_CENTER);
			PdfPCell date_cell = new PdfPCell(new Phrase(on_date));
			date_cell.setPadding(10);
			date_cell.setHorizontalAlignment(Element.ALIGN_CENTER);
			date_cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
			date_cell.setBackgroundColor(BaseColor.WHITE);
			table.addCell(date_cell);

			PdfPCell name_cell = new PdfPCell(new Phrase(user_name));
			name_cell.setPadding(10);
			name_cell.setHorizontalAlignment(Element.ALIGN_CENTER);
			name_cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
			name_cell.setBackgroundColor(BaseColor.WHITE);
			table.addCell(name_cell);

			// The third column holds the request title and the fourth holds its reason.
			PdfPCell title_cell = new PdfPCell(new Phrase(title));
			title_cell.setPadding(10);
			title_cell.setHorizontalAlignment(Element.ALIGN_CENTER);
			title_cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
			title_cell.setBackgroundColor(BaseColor.WHITE);
			table.addCell(title_cell);

			PdfPCell reason_cell = new PdfPCell(new Phrase(reason));
			reason_cell.setPadding(10);
			reason_cell.setHorizontalAlignment(Element.ALIGN_CENTER);
			reason_cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
			reason_cell.setBackgroundColor(BaseColor.WHITE);
			table.addCell(reason_cell);

			PdfPCell status_cell = new PdfPCell(new Phrase(status));
			status_cell.setPadding(10);
			status_cell.setHorizontalAlignment(Element.ALIGN_CENTER);
			status_cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
			status_cell.setBackgroundColor(BaseColor.WHITE);
			table.addCell(status_cell);

		}

		document.add(table);
	}

	/**
	 * Adds the same paragraph once per iteration, each time with one more blank child, so number 2
	 * yields 1 + 2 = 3 blank lines. A failed add is printed and the loop continues.
	 */
	private static void addEmptyLine(Document document, Paragraph paragraph, int number) {
		for (int i = 0; i < number; i++) {
			paragraph.add(new Paragraph(" "));
			try {
				document.add(paragraph);
			} catch (DocumentException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * The second call replaces the constructor's URI, keeping the file URI and adding the
	 * application/pdf type. If no app can show it, a toast is shown instead.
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
