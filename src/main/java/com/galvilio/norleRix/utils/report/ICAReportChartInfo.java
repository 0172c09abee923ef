/*
 * Serializable holder for one chart point in a report: a date-type code, a text label, a numeric
 * value and a percent, each with plain getters and setters.
 */
package com.galvilio.norleRix.utils.report;

import java.io.Serializable;

public class ICAReportChartInfo implements Serializable {


    private int typeDate;

    private String strText;

    private double value;

    private double percent;

    public ICAReportChartInfo() {

    }

    public double getPercent() {
        return percent;
    }

    public String getStrText() {
        return strText;
    }

    public int getTypeDate() {
        return typeDate;
    }

    public double getValue() {
        return value;
    }

    public void setPercent(double percent) {
        this.percent = percent;
    }

    public void setStrText(String strText) {
        this.strText = strText;
    }

    public void setTypeDate(int typeDate) {
        this.typeDate = typeDate;
    }

    public void setValue(double value) {
        this.value = value;
    }

    @Override
    public String toString() {
        // Elements are labelled ICAReportInfo rather than with the class name, so report lists
        // printed through toString show that prefix.
        return "ICAReportInfo{" +
                "strText='" + strText + '\'' +
                ", percent=" + percent +
                ", typeDate=" + typeDate +
                ", value=" + value +
                '}';
    }

    /**
     * Fills everything except percent, which keeps its default 0.0 until setPercent is called. A
     * caller that shows a share must set percent afterwards.
     */
    public ICAReportChartInfo(int typeDate, String strText, double value) {
        this.typeDate = typeDate;
        this.strText = strText;
        this.value = value;
    }
}
