/*
 * Implements qf as a shared instance. a(of) picks a report call by the record's b field: for
 * COUNTER it uses fields a, c and d's double value, and for STAT it uses a, e and f, both under
 * "AppMonitor". Other b values do nothing.
 */
package cn.alletia.nga.inner;

public class MonitorReporter implements qf {
    public static MonitorReporter INSTANCE = new MonitorReporter();
    public static MonitorReporter getInstance(){
        return INSTANCE;
    }
    public MonitorReporter(){}

	@Deprecated
	public void handleLegacy(of legacyAppMonitorData) {
	}

	@Override
	public void a(of ofb) {
        if(ofb.b == d5.COUNTER) {
            j0.b counterReport = null;
            counterReport.a("AppMonitor", ofb.a, ofb.c, ofb.d.doubleValue());
        } else if(ofb.b ==  d5.STAT) {
            j0.d measureValueSet = null;
            measureValueSet.a("AppMonitor", ofb.a, ofb.e, ofb.f);
        }
		
	}

    public void reset() {
        
    }

}
