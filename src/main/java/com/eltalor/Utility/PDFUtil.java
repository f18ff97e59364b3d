package com.eltalor.Utility;

import android.content.Context;
import android.os.Environment;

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
import java.util.ArrayList;

/**
 * Builds the attendance report of a date range (ViewEmployeeAttandanceFragment's export) with
 * iText: the totals shown on screen, then one row per day. It is a DailyWorkReportPDFUtil: the
 * constructor stores the listener and activity in that class's static fields, which main then
 * calls, so construct an instance before calling main. The file goes where the day report's
 * goes, named the same way (name + date, "-" as "_", spaces dropped).
 */
public class PDFUtil extends DailyWorkReportPDFUtil {

    private static Font titleFont = new Font(Font.FontFamily.TIMES_ROMAN, 18, Font.BOLD);

    public PDFUtil(Context mContext, OnDownloadCompleteListnert onDownloadCompleteListnert) {
        super(mContext, onDownloadCompleteListnert);
    }

    /**
     * Not a program entry point. list holds one entry per day, with that day's totals (getTotalHours,
     * getBrakHours) and entries (getmCheckin_log_lists) filled in; the other arguments are the
     * texts shown on screen. Exceptions are only printed, and then the listener is not called.
     */
    public static void main(ArrayList<Checkin_log_list> list, String date, String name, String presentDays,
                            String totalHours, String breakTime) {
        try {
            Document document = new Document();
            File filePath = new File(Environment.getExternalStorageDirectory().getPath() + "/EAS/");
            if (!filePath.exists()) {
                filePath.mkdirs();
            }
            File file = new File(filePath, name.replaceAll(" ", "_") + date.replaceAll("-", "_").replaceAll(" ", "") + ".pdf");
            PdfWriter.getInstance(document, new FileOutputStream(file));
            document.open();
            document.addTitle("Attendance Report");
            addContent(document, list, name, date, presentDays, totalHours, breakTime);
            document.close();
            onDownloadCompleteListnert.onSuccessFullyCreated(file);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void addContent(Document document, ArrayList<Checkin_log_list> list, String name, String date,
                                   String presentDays, String totalHours, String breakTime) throws DocumentException {
        document.add(new Paragraph("Attendance Report", titleFont));
        document.add(new Paragraph(" "));
        document.add(new Paragraph("Name - " + name));
        document.add(new Paragraph("Date - " + date));
        document.add(new Paragraph("Present Days - " + presentDays));
        document.add(new Paragraph("Total Hours - " + totalHours));
        document.add(new Paragraph("Break Time - " + breakTime));
        document.add(new Paragraph(" "));

        PdfPTable table = new PdfPTable(5);
        table.setWidthPercentage(100);
        for (String header : new String[]{"Date", "Check-In", "Check-Out", "Working Hours", "Break Time"}) {
            table.addCell(cell(header, BaseColor.LIGHT_GRAY, 15));
        }
        table.setHeaderRows(1);

        // Five cells a row, in header order
        for (Checkin_log_list day : list) {
            // The day's check-out is the last one given among its entries
            String checkOut = "";
            for (Checkin_log_list entry : day.getmCheckin_log_lists()) {
                if (entry.getCheck_out_date_time() != null && !entry.getCheck_out_date_time().isEmpty()) {
                    checkOut = entry.getCheck_out_date_time();
                }
            }
            table.addCell(cell(Functions.getDateFromtWithDayYYY(day.getCreated_at()), BaseColor.WHITE, 10));
            table.addCell(cell(Functions.getDisplayTimeFormateIndiaToOther(day.getCheck_in_date_time(), Constant.HHMMss), BaseColor.WHITE, 10));
            table.addCell(cell(Functions.getDisplayTimeFormateIndiaToOther(checkOut, Constant.HHMMss), BaseColor.WHITE, 10));
            table.addCell(cell(Functions.getTotalHours(day.getTotalHours()), BaseColor.WHITE, 10));
            table.addCell(cell(Functions.getTotalHours(day.getBrakHours()), BaseColor.WHITE, 10));
        }
        document.add(table);
    }

    private static PdfPCell cell(String text, BaseColor background, int padding) {
        PdfPCell cell = new PdfPCell(new Phrase(text));
        cell.setPadding(padding);
        cell.setHorizontalAlignment(Element.ALIGN_CENTER);
        cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
        cell.setBackgroundColor(background);
        return cell;
    }
}
