/*
 * Holds one payroll row for an employee: name and photo, a from/to period, present, absent and
 * paid day counts, total hours, salary and payout amounts, and two creation stamps. Every value is
 * a String with no default, so each getter returns null until its setter runs. No setter parses,
 * validates or relates values; for example, final_payout is never computed from paid_amount or the
 * day counts. toString joins all fourteen fields into one line.
 */
package com.eltalor.Model;

public class Employee_salary_list
{
    /**
     * created_date and created_at are separate fields; nothing keeps them equal.
     */
    private String created_date;

    private String first_name;

    /**
     * paid_days, present_days and absent_days are stored independently, with no check that they
     * add up to the from/to period.
     */
    private String paid_days;

    private String present_days;

    private String employee_salary;

    private String profile_photo;

    private String last_name;

    private String created_at;

    /**
     * to_date and from_date are plain strings with no ordering check, so a to_date earlier than
     * from_date is stored as given.
     */
    private String to_date;

    /**
     * paid_amount, employee_salary and final_payout are text; arithmetic on them requires the
     * caller to parse them first.
     */
    private String paid_amount;

    private String from_date;

    private String final_payout;

    /**
     * Hours are kept as text; this class does no unit or format handling.
     */
    private String total_hours;

    private String absent_days;

    public String getCreated_date ()
    {
        return created_date;
    }

    public void setCreated_date (String created_date)
    {
        this.created_date = created_date;
    }

    public String getFirst_name ()
    {
        return first_name;
    }

    public void setFirst_name (String first_name)
    {
        this.first_name = first_name;
    }

    public String getPaid_days ()
    {
        return paid_days;
    }

    public void setPaid_days (String paid_days)
    {
        this.paid_days = paid_days;
    }

    public String getPresent_days ()
    {
        return present_days;
    }

    public void setPresent_days (String present_days)
    {
        this.present_days = present_days;
    }

    public String getEmployee_salary ()
    {
        return employee_salary;
    }

    public void setEmployee_salary (String employee_salary)
    {
        this.employee_salary = employee_salary;
    }

    public String getProfile_photo ()
    {
        return profile_photo;
    }

    public void setProfile_photo (String profile_photo)
    {
        this.profile_photo = profile_photo;
    }

    public String getLast_name ()
    {
        return last_name;
    }

    public void setLast_name (String last_name)
    {
        this.last_name = last_name;
    }

    public String getCreated_at ()
    {
        return created_at;
    }

    public void setCreated_at (String created_at)
    {
        this.created_at = created_at;
    }

    public String getTo_date ()
    {
        return to_date;
    }

    public void setTo_date (String to_date)
    {
        this.to_date = to_date;
    }

    public String getPaid_amount ()
    {
        return paid_amount;
    }

    public void setPaid_amount (String paid_amount)
    {
        this.paid_amount = paid_amount;
    }

    public String getFrom_date ()
    {
        return from_date;
    }

    public void setFrom_date (String from_date)
    {
        this.from_date = from_date;
    }

    public String getFinal_payout ()
    {
        return final_payout;
    }

    public void setFinal_payout (String final_payout)
    {
        this.final_payout = final_payout;
    }

    public String getTotal_hours ()
    {
        return total_hours;
    }

    public void setTotal_hours (String total_hours)
    {
        this.total_hours = total_hours;
    }

    public String getAbsent_days ()
    {
        return absent_days;
    }

    public void setAbsent_days (String absent_days)
    {
        this.absent_days = absent_days;
    }

    /**
     * Builds a one-line dump of every field in declaration order; string concatenation prints
     * unset fields as "null", so a fresh object yields "ClassPojo [created_date = null, first_name
     * = null, ...]".
     */
    @Override
    public String toString()
    {
        return "ClassPojo [created_date = "+created_date+", first_name = "+first_name+", paid_days = "+paid_days+", present_days = "+present_days+", employee_salary = "+employee_salary+", profile_photo = "+profile_photo+", last_name = "+last_name+", created_at = "+created_at+", to_date = "+to_date+", paid_amount = "+paid_amount+", from_date = "+from_date+", final_payout = "+final_payout+", total_hours = "+total_hours+", absent_days = "+absent_days+"]";
    }
}
