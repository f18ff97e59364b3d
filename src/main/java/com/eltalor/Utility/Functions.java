package com.eltalor.Utility;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.wifi.WifiManager;
import android.util.Base64;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.TimePicker;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.eltalor.Interface.OnDateSelectListner;
import com.eltalor.R;

import java.io.ByteArrayOutputStream;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

/**
 * Static helpers: dates in the server's formats (Constant.server_date, server_date_time) and the
 * shown one (Constant.display_date), date and time pickers, durations, image loading and encoding,
 * and the device's IP address. A value that does not parse gives "" (or 0), never an exception.
 */
public class Functions {

    private static SimpleDateFormat format(String pattern) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern, Locale.ENGLISH);
        simpleDateFormat.setLenient(false);
        return simpleDateFormat;
    }

    /**
     * Parses the start of the value with the pattern ("yyyy-MM-dd" also reads a date-time);
     * null when it does not parse.
     */
    private static Date parse(String value, String pattern) {
        if (value == null) {
            return null;
        }
        try {
            return format(pattern).parse(value);
        } catch (ParseException e) {
            return null;
        }
    }

    /** The format of server date-times, which are India times. */
    private static SimpleDateFormat serverFormat() {
        SimpleDateFormat server = format(Constant.server_date_time);
        server.setTimeZone(TimeZone.getTimeZone(Constant.server_time_zone));
        return server;
    }

    /**
     * Re-formats a server date or date-time; "" when it does not parse.
     */
    private static String reformat(String value, String pattern) {
        Date date = parse(value, Constant.server_date);
        return date == null ? "" : format(pattern).format(date);
    }

    // ---- today

    /** Now as a server date-time, e.g. "2021-03-05 14:30:00" (India time, as the server's). */
    public static String getCurrentDate() {
        return serverFormat().format(new Date());
    }

    /** Today as a server date, e.g. "2021-03-05" (India's date, as the server's). */
    public static String getCurrentDateWithOutTime() {
        return getDateFromt(getCurrentDate());
    }

    /** Today as shown, e.g. "05-03-2021". */
    public static String getCurrentDateWithDDMMYY() {
        return format(Constant.display_date).format(new Date());
    }

    /** Today's day and month, e.g. "05-03", to compare with getBirdayComparisoon. */
    public static String getCurrentDateWithDDMM() {
        return format("dd-MM").format(new Date());
    }

    /** The first day of the month of the time, as shown. */
    public static String getFirstDay(long time) {
        return format(Constant.display_date).format(firstOfMonth(time));
    }

    /** The first day of the month of the time, as a server date. */
    public static String getFirstDayServer(long time) {
        return format(Constant.server_date).format(firstOfMonth(time));
    }

    private static Date firstOfMonth(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        return calendar.getTime();
    }

    /** A server date as milliseconds (start of that day, device time); 0 when it does not parse. */
    public static long miliSecound(String date) {
        Date parsed = parse(date, Constant.server_date);
        return parsed == null ? 0 : parsed.getTime();
    }

    // ---- formats of server values

    /** A server date or date-time as "05 Mar 2021". */
    public static String getNameDateFormate(String date) {
        return reformat(date, "dd MMM yyyy");
    }

    /** A server date as shown, "05-03-2021". */
    public static String getdateformatechange(String date) {
        return reformat(date, Constant.display_date);
    }

    /** The date part of a server date-time, "2021-03-05"; days are compared on it. */
    public static String getDateFromt(String dateTime) {
        return reformat(dateTime, Constant.server_date);
    }

    /** A server date-time as "Fri, 05 Mar". */
    public static String getDateFromtWithDay(String dateTime) {
        return reformat(dateTime, "EEE, dd MMM");
    }

    /** A server date as "Fri, 05 Mar 2021". */
    public static String getDateFromtWithDayYYY(String date) {
        return reformat(date, "EEE, dd MMM yyyy");
    }

    /** A server date-time for a report's date line and file name, "05-03-2021 Friday". */
    public static String getDateFromtWithDayPDF(String dateTime) {
        return reformat(dateTime, Constant.display_date + " EEEE");
    }

    /** The weekday of a server date-time, "Fri". */
    public static String getDayName(String dateTime) {
        return reformat(dateTime, "EEE");
    }

    /** The day of the month of a server date-time, "05". */
    public static String getDay(String dateTime) {
        return reformat(dateTime, "dd");
    }

    /** The day of the month of a server date, 5 for "2021-03-05". */
    public static int getLeaveDay(String date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(parse(date, Constant.server_date));
        return calendar.get(Calendar.DAY_OF_MONTH);
    }

    /** Day and month of a server date, "05-03", to compare with getCurrentDateWithDDMM. */
    public static String getBirdayComparisoon(String date) {
        return reformat(date, "dd-MM");
    }

    /** A birthday or anniversary as shown in today's events, "05 March". */
    public static String getBirthDate(String date) {
        return reformat(date, "dd MMMM");
    }

    /** Sort key of a birthday or anniversary in the year, "03-05". */
    public static String getDateMonthFomrate(String date) {
        return reformat(date, "MM-dd");
    }

    /**
     * A server date-time (India time) in the device's time zone with the pattern, e.g.
     * Constant.HHMMss; "" when it does not parse (e.g. an open check-out).
     */
    public static String getDisplayTimeFormateIndiaToOther(String dateTime, String pattern) {
        try {
            Date date = serverFormat().parse(dateTime);
            SimpleDateFormat display = format(pattern);
            display.setTimeZone(TimeZone.getDefault());
            return display.format(date);
        } catch (Exception e) {
            return "";
        }
    }

    /** The time of a server date-time in the device's time zone, "09:30 AM". */
    public static String getTime(String dateTime) {
        return getDisplayTimeFormateIndiaToOther(dateTime, "hh:mm a");
    }

    // ---- durations

    /**
     * Milliseconds from the first server date-time to the second, taken in India time so that the
     * phone's summer-time change does not count; 0 when either does not parse (e.g. an open
     * check-out "").
     */
    public static long getTotalHoursBetwween(String from, String to) {
        try {
            return serverFormat().parse(to).getTime() - serverFormat().parse(from).getTime();
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * A duration in milliseconds as "HH:mm:ss" ("00:00:00" for zero); a negative one keeps its
     * sign, "-01:00:00", so that a figure taken the wrong way round shows.
     */
    public static String getTotalHours(long millis) {
        long seconds = Math.abs(millis) / 1000;
        return (millis <= -1000 ? "-" : "") + String.format(Locale.ENGLISH, "%02d:%02d:%02d", seconds / 3600, (seconds / 60) % 60, seconds % 60);
    }

    /** Days from one server date to the other, both included: 1 for the same day; 0 when either does not parse. */
    public static long getDaysBetweenDates(String from, String to) {
        SimpleDateFormat server = format(Constant.server_date);
        server.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            long days = TimeUnit.MILLISECONDS.toDays(server.parse(to).getTime() - server.parse(from).getTime());
            return days + 1;
        } catch (Exception e) {
            return 0;
        }
    }

    // ---- month grid of CalanderFragment; offset is in months from this month

    private static Calendar month(int offset) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.add(Calendar.MONTH, offset);
        return calendar;
    }

    /** First day of the month, as a server date. */
    public static String geFirstCalanderDate(int offset) {
        return format(Constant.server_date).format(month(offset).getTime());
    }

    /** Last day of the month, as a server date. */
    public static String getLastDate(int offset) {
        Calendar calendar = month(offset);
        calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
        return format(Constant.server_date).format(calendar.getTime());
    }

    /** Weekday of the month's first day, "Sun".."Sat". */
    public static String getFirstDateDat(int offset) {
        return format("EEE").format(month(offset).getTime());
    }

    /** Number of days in the month. */
    public static int getTotalDay(int offset) {
        return month(offset).getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /** The month's name and year, "March 2021". */
    public static String getCalanderMonth(int offset) {
        return format("MMMM yyyy").format(month(offset).getTime());
    }

    // ---- pickers: the listener gets the shown form and the form sent to the server

    private static void showDatePicker(Context context, long minDate, long maxDate, long startDate, final OnDateSelectListner listner) {
        Calendar start = Calendar.getInstance();
        start.setTimeInMillis(startDate);
        DatePickerDialog dialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                Calendar picked = Calendar.getInstance();
                picked.set(year, month, dayOfMonth);
                listner.onDateSelect(format(Constant.display_date).format(picked.getTime()), format(Constant.server_date).format(picked.getTime()));
            }
        }, start.get(Calendar.YEAR), start.get(Calendar.MONTH), start.get(Calendar.DAY_OF_MONTH));
        if (minDate > 0) {
            dialog.getDatePicker().setMinDate(minDate);
        }
        if (maxDate > 0) {
            dialog.getDatePicker().setMaxDate(maxDate);
        }
        dialog.show();
    }

    /** A date up to today. */
    public static void showDatePickerUptoMaxDay(Context context, OnDateSelectListner listner) {
        long now = System.currentTimeMillis();
        showDatePicker(context, 0, now, now, listner);
    }

    /** A date from today on. */
    public static void showDatePickerUptoMinDay(Context context, OnDateSelectListner listner) {
        long now = System.currentTimeMillis();
        showDatePicker(context, now - 1000, 0, now, listner);
    }

    /** A date from the given day on (milliseconds, e.g. miliSecound of the from date). */
    public static void showDatePickerFromToDay(Context context, long fromDate, OnDateSelectListner listner) {
        showDatePicker(context, fromDate, 0, Math.max(fromDate, System.currentTimeMillis()), listner);
    }

    /** A time of day: shown as "09:30 AM", sent as "09:30:00" (after "yyyy-MM-dd "). */
    public static void showTimePickerManual(Context context, final OnDateSelectListner listner) {
        Calendar now = Calendar.getInstance();
        new TimePickerDialog(context, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                Calendar picked = Calendar.getInstance();
                picked.set(Calendar.HOUR_OF_DAY, hourOfDay);
                picked.set(Calendar.MINUTE, minute);
                picked.set(Calendar.SECOND, 0);
                listner.onDateSelect(format("hh:mm a").format(picked.getTime()), format("HH:mm:ss").format(picked.getTime()));
            }
        }, now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE), false).show();
    }

    // ---- images

    private static void loadImage(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url)
                .apply(new RequestOptions().placeholder(R.drawable.logo).error(R.drawable.logo).dontAnimate())
                .into(imageView);
    }

    /** A user's photo in a list row. */
    public static void loadUserImage(Context context, String url, ImageView imageView) {
        loadImage(context, url, imageView);
    }

    /** The signed-in (or edited) user's photo. */
    public static void loadProfileUserImage(Context context, String url, ImageView imageView) {
        loadImage(context, url, imageView);
    }

    /** An app's logo in "Our Apps". */
    public static void loadAPPIMAGe(Context context, String url, ImageView imageView) {
        loadImage(context, url, imageView);
    }

    /**
     * The picked photo turned upright (by the EXIF orientation of the file at path) and scaled
     * down to at most 512 pixels a side, for uploading.
     */
    public static Bitmap getBitmap(Bitmap bitmap, String path) {
        if (bitmap == null) {
            return null;
        }
        Matrix matrix = new Matrix();
        try {
            int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
                matrix.postRotate(90);
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
                matrix.postRotate(180);
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
                matrix.postRotate(270);
            }
        } catch (Exception e) {
            // no readable file: keep it as it is
        }
        float scale = Math.min(1f, 512f / Math.max(bitmap.getWidth(), bitmap.getHeight()));
        matrix.postScale(scale, scale);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /** The bitmap as Base64 of its JPEG, as the server takes profile photos. */
    public static String getEncoded64ImageStringFromBitmap(Bitmap bitmap) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, stream);
        return Base64.encodeToString(stream.toByteArray(), Base64.NO_WRAP);
    }

    // ---- network

    /** The device's IPv4 address (Wi-Fi first, else any interface's); "" when it has none. */
    public static String getIpAddress(Context context) {
        try {
            WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            int ip = wifiManager.getConnectionInfo().getIpAddress();
            if (ip != 0) {
                return String.format(Locale.ENGLISH, "%d.%d.%d.%d", ip & 0xff, (ip >> 8) & 0xff, (ip >> 16) & 0xff, (ip >> 24) & 0xff);
            }
        } catch (Exception e) {
            // no Wi-Fi service
        }
        try {
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            // no network interfaces
        }
        return "";
    }
}
