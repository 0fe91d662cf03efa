/*
 * Checks that Service.Builder rejects extra or excluded dates outside the service's first-to-last
 * range. It also checks that a built Service decides operation from weekdays, exclusions and
 * inclusions, and that emptying the caller's set after construction leaves its answers unchanged.
 * The randomized test chooses ranges that make every added date valid, so only the operating-day
 * logic is under test.
 */
package ch.epfl.isochrone.timetable;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import org.junit.Assert;
import org.junit.Ignore;
import org.junit.Test;

public class TestService {

    /**
     * Ignored; it only has to compile against the Service and Service.Builder method names.
     */
    @Test
    @Ignore
    public void namesAreOk() 
    {
        Date d = new Date(1, Date.Month.JANUARY, 2000);
        Service s = new Service("s", d, d, Collections.emptySet(), Collections.emptySet(), Collections.emptySet());
        
        s.name();
        s.isOperatingOn(d);
        
        Service.Builder sb = new Service.Builder("s",d ,d );
        
        sb.name();
        sb.addOperatingDay(Date.DayOfWeek.MONDAY);
        sb.addExcludedDate(d);
        sb.addIncludedDate(d);
        
        sb.build();       
    }
    
    @Test (expected = IllegalArgumentException.class)
    public void tooEarlyIncludedDate()
    {
        Date d1 = new Date (10, Date.Month.JANUARY, 2000);
        Date d2 = new Date (17, Date.Month.FEBRUARY, 2001);
        Date d3 = new Date (1, Date.Month.JANUARY, 2000);
        
        Service.Builder sb = new Service.Builder("s", d1, d2);
        // 1 January 2000 lies before the 10 January 2000 start, so adding it must throw.
        sb.addIncludedDate(d3);
    }
    
    @Test (expected = IllegalArgumentException.class)
    public void tooLateIncludedDate()
    {
        Date d1 = new Date (10, Date.Month.JANUARY, 2000);
        Date d2 = new Date (17, Date.Month.FEBRUARY, 2001);
        Date d3 = new Date (1, Date.Month.JANUARY, 2002);
        
        Service.Builder sb = new Service.Builder("s", d1, d2);
        // 1 January 2002 lies after the 17 February 2001 end.
        sb.addIncludedDate(d3);
    }
    
    @Test (expected = IllegalArgumentException.class) 
    public void tooEarlyExcludedDate()
    {
        Date d1 = new Date (10, Date.Month.JANUARY, 2000);
        Date d2 = new Date (17, Date.Month.FEBRUARY, 2001);
        Date d3 = new Date (1, Date.Month.JANUARY, 2000);
        
        Service.Builder sb = new Service.Builder("s", d1, d2);
        sb.addExcludedDate(d3);
    }
    
    @Test (expected = IllegalArgumentException.class) 
    public void tooLateExcludedDate()
    {
        Date d1 = new Date (10, Date.Month.JANUARY, 2000);
        Date d2 = new Date (17, Date.Month.FEBRUARY, 2001);
        Date d3 = new Date (1, Date.Month.JANUARY, 2002);
        
        Service.Builder sb = new Service.Builder("s", d1, d2);
        sb.addExcludedDate(d3);
    }

    @Test
    public void normalDate() 
    {
        Date.Month[] tabMonth = Date.Month.values();
        
        for (int i = 0 ;  i < 1000 ; i++ ) {
            int a = (int) (Math.random()*9999);
            int b = (int) (Math.random()*9999);
            int c = (int) (Math.random()*9999);
            int d = (int) (Math.random()*9999);
            // Days 1 to 28 exist in every month; d1 falls in 2000–2009, d2 in 2020–2029, and d3
            // and d4 in 2010–2019, so d3 and d4 always lie inside the service range.
            Date d1 = new Date(a%28 + 1, tabMonth[a%12], 2000 + a%10);
            Date d2 = new Date(b%28 + 1, tabMonth[b%12], 2020 + b%10);
            Date d3 = new Date(c%28 + 1, tabMonth[c%12], 2010 + c%10);
            Date d4 = new Date(d%28 + 1, tabMonth[d%12], 2010 + d%10);
            
            Service.Builder sb = new Service.Builder("a", d1, d2);
            sb.addExcludedDate(d3);
            boolean d3Diffd4;
            
            // Equal dates are skipped, so one date is never both excluded and included.
            if( d3.compareTo(d4) != 0)
            {
               sb.addIncludedDate(d4);
               d3Diffd4 = true;
            }
            else  d3Diffd4 = false;
            
            Date.DayOfWeek dw = d3.dayOfWeek();
            // d3's own weekday operates, so the check on d3 below shows that an exclusion
            // overrides an operating weekday.
            sb.addOperatingDay(dw);
            Service s = sb.build();
            
            if(d3Diffd4) Assert.assertTrue(s.isOperatingOn(d4));
            Assert.assertTrue(!s.isOperatingOn(d3));
            
            // day dw of the week starting on Monday 3 March 2014
            Date d5 = new Date( 3 + dw.ordinal(),3, 2014) ;
            
            // d5 has d3's weekday and lies in 2014, inside the range, so it must operate unless it
            // is the excluded d3 itself.
            if( d5 .compareTo(d3) != 0)
            {
                Assert.assertTrue(s.isOperatingOn(d5));
            }
        }     
    }
    
    @Test
    public void immua()
    {
        Set<Date> excludedDates = new HashSet<>();
        Set<Date.DayOfWeek> dayOfWeek = new HashSet<>();

        Date today = new Date (3,3,2014);
        
        excludedDates.add(today);
        dayOfWeek.add(Date.DayOfWeek.MONDAY);
        
        // 3 March 2014 is a Monday between 20 February and 20 March 2014, so only the exclusion
        // keeps the service off that day.
        Service s = new Service ("s", new Date (20,2,2014), new Date (20,3,2014),
                dayOfWeek, excludedDates, Collections.emptySet());
        
        // Removing the date from the caller's set afterwards must leave the service's exclusion in
        // place.
        excludedDates.remove(today);

        Assert.assertTrue(! s.isOperatingOn(today));
    }
}
