/*
 * Converts between yyyy-MM-dd HH:mm:ss timestamps, formatted strings, epoch milliseconds and
 * elapsed-time counts. Parsing uses the device's default time zone. Elapsed spans are read by
 * placing the difference as an instant after the epoch in a UTC Calendar and reading its day and
 * month fields.
 */
package com.pelritec.datatarim.support;

import android.content.Context;

import com.pelritec.datatarim.R;
import com.pelritec.datatarim.constants.AppConst;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class DateManager {
    /**
     * Reads the elapsed milliseconds as a date after the epoch in UTC and returns day-of-month
     * plus month*30. E.g. 40 days elapsed lands on February 10: 10 +
     * 1*30 = 40. The year is ignored, so the count wraps after about a year.
     */
    public int calcUsedDays(long firsttime){
	  Calendar cal = Calendar.getInstance();
	  long currtime = cal.getTimeInMillis();
	  
	  Date sub = new Date( currtime - firsttime);
	  Calendar subDate = Calendar.getInstance(TimeZone.getTimeZone("UTC"));       
	  subDate.setTime(sub); 
	  return subDate.get(Calendar.DATE) + subDate.get(Calendar.MONTH) * 30;
	}
    
    
    /**
     * Reformats a timestamp as day, abbreviated month and year in the default locale. An
     * unparseable input is logged and yields an empty string.
     */
    public String convertDateToFormat(String dt){
    	String DATE_FORMAT_NOW = "d MMM, yyyy";
    	String result = "";
    	
    	
    	DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
          Date date;
          try {
			  date = df.parse(dt);
			  
			  SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT_NOW);
			  result = sdf.format(date);
			  return result;
			  
          } catch (Exception e) {
			    Utils.mudoPrintStackTrace(e);
		  }
          
    	return result;
    }
    

    /**
     * Works like the one-argument form but takes the output pattern from the caller. An invalid
     * pattern throws IllegalArgumentException inside the try and also yields an empty string.
     */
    public String convertDateToFormat(String dt, String dateFormat){
    	String result = "";
    	
    	
    	DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
          Date date;
          try {
			  date = df.parse(dt);
			  
			  SimpleDateFormat sdf = new SimpleDateFormat(dateFormat);
			  result = sdf.format(date);
			  return result;
			  
          } catch (Exception e) {
			    Utils.mudoPrintStackTrace(e);
		  }
          
    	return result;
    }
    
    
    /**
     * Gives a readable age for targetDay, the same for past and future times because both
     * differences are absolute. targetDay must parse, because a null Calendar from
     * getDiffDateFromNow would be read directly.
     */
    public String getActivityRemainingDay(Context context, String targetDay){
    	String ret = "";
    	
    	Calendar day = getDiffDateFromNow(targetDay);
    	
    	// MONTH is zero-based on the epoch-relative calendar, so it turns positive once the span
    	// passes the first month; for example, 45 days lands in the second month and gives 1.
    	if(day.get(Calendar.MONTH)>0){
    		if(day.get(Calendar.MONTH) > 1){
    			ret += day.get(Calendar.MONTH) + " " + context.getString(R.string.content_desc) + " " + context.getString(R.string.content_desc);
    		}
    		else{
    			ret += day.get(Calendar.MONTH) + " " + context.getString(R.string.content_desc) + " "  + context.getString(R.string.content_desc);
    		}
    	}else{
    		// Below one month the span is recomputed in raw milliseconds. Each unit is a whole
    		// division of the full span, not a remainder, and the units are checked in the order
    		// days, hours, minutes, seconds. Example: 90 minutes gives days 0 and hour 1, so the
    		// hour branch prints 1.
    		long now = Calendar.getInstance().getTimeInMillis();
    		long time = getFormattedDateInMillis(targetDay);
    		long duration = Math.abs(now - time );
    		
    		long days = (duration / AppConst.DAY_IN_MILLIS);
    		long hour  = (duration / AppConst.HOUR_IN_MILLIS);
    		long min   = (duration / AppConst.MINUTE_IN_MILLIS);
    		long sec   = (duration / AppConst.SECOND_IN_MILLIS);
    		
    		
    		
    		if(days > 0){
    			if(days > 1){
        			ret += days + " " + context.getString(R.string.content_desc) + " " + context.getString(R.string.content_desc);
        		}
        		else{
        			ret += days + " " + context.getString(R.string.content_desc) + " " + context.getString(R.string.content_desc);
        		}
    		}
    		else if(hour > 0){
    			if( hour > 1){
        			ret += hour + " " + context.getString(R.string.content_desc) + " " + context.getString(R.string.content_desc);
        		}
        		else{
        			ret += hour + " " + context.getString(R.string.content_desc) + " " + context.getString(R.string.content_desc);
        		}
    		}else if(min > 0){
        		ret += min + " " + context.getString(R.string.content_desc) + " " + context.getString(R.string.content_desc);
    		}else{
        		ret += sec + " " + context.getString(R.string.content_desc)  + " " + context.getString(R.string.content_desc);
    		}
    	}
    	
    	return ret;
    	
    }
    
    /**
     * Returns the current time in the same yyyy-MM-dd HH:mm:ss form that the parsers here accept,
     * in the default time zone.
     */
    public String getCurrTime(){
    	Calendar cal = Calendar.getInstance();
    	SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    	return sdf.format(cal.getTime());
    } 
    
    public String getCurrTime(String dateFormat)
    {
    	Calendar cal = Calendar.getInstance();
    	SimpleDateFormat sdf = new SimpleDateFormat(dateFormat);
    	return sdf.format(cal.getTime());
    } 
    
   /**
    * Calendar in UTC set to the instant |now - dt| after the epoch, for reading elapsed fields;
    * null when dt does not parse.
    */
   private Calendar getDiffDateFromNow(String dt){
	   // Parsing happens in the default zone; the UTC Calendar then reads the absolute difference
	   // without any zone shift.
	   DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
       Date date;
       try {
		date = df.parse(dt);
		Calendar actDate = Calendar.getInstance();
		actDate.setTime(date);
		
		Calendar cal = Calendar.getInstance();
		long acttime = actDate.getTimeInMillis();
		long currtime = cal.getTimeInMillis();
		 
		Date sub = new Date( Math.abs(currtime - acttime));
		Calendar subDate = Calendar.getInstance(TimeZone.getTimeZone("UTC"));       
		subDate.setTime(sub);
		return subDate;
       } catch (ParseException e) {
    	   Utils.mudoPrintStackTrace(e);
       }
       
       return null;
    }
 
    /**
     * Returns 0 when parsing fails, so callers cannot tell a failure apart from the epoch itself.
     */
    public long getFormattedDateInMillis(String dt){
	  DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
      Date date;
      
      long ret = 0;
      
      try {
    	  	
    	  	date = df.parse(dt);
		  	Calendar actDate = Calendar.getInstance();
		  	actDate.setTime(date);
		  	ret = actDate.getTimeInMillis();
      } catch (Exception e) {
    	    Utils.mudoPrintStackTrace(e);
      }
      
      return ret;
    }

    /**
     * Counts days until target as DATE plus MONTH*30 of the forward difference, or returns -1 when
     * target does not parse. Ten days ahead lands on day 11 of the first month and returns 11. One
     * day past gives a span before the epoch, day 31 of month 11, so 31+330 = 361.
     */
    public int getRemainingDay(String target){
    	DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date;
        int ret = -1;
    	
		try {
        	date = df.parse(target);
  			Calendar lastDate = Calendar.getInstance();
  			lastDate.setTime(date);
  			
  			Calendar cal = Calendar.getInstance();
  			long lasttime = lastDate.getTimeInMillis();
  			long currtime = cal.getTimeInMillis();
  			 
  			Date sub = new Date( lasttime - currtime);
  			Calendar subDate = Calendar.getInstance(TimeZone.getTimeZone("UTC"));       
  			subDate.setTime(sub);
  			ret= subDate.get(Calendar.DATE) + subDate.get(Calendar.MONTH) * 30;
        } catch (ParseException e) {
    	    Utils.mudoPrintStackTrace(e);
    	    ret =-1;
        }
		
		return ret;
  }
}
