/*
 * Pairs a QueryRecordData with a warning flag; the flag reads false until setWarning is called.
 */
package com.bridenix.ese.networkservice.module;

public class ZSLQueryRecordAPP {

    private boolean isWarning;
    private QueryRecordData queryData;

    public boolean isWarning() {
        return isWarning;
    }

    public void setWarning(boolean warning) {
        isWarning = warning;
    }

    public QueryRecordData getQueryData() {
        return queryData;
    }

    public void setQueryData(QueryRecordData queryData) {
        this.queryData = queryData;
    }


}
