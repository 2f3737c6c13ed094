/*
 * Stores four skill ratings as strings through setters only. There are no getters, so nothing can
 * read the values back through this class.
 */
package app.admin.cerappiitk;

/**
 * Plain holder for the four key-skill ratings. Every field is a String and stays null until it is
 * set.
 */
public class SkillRating {
    private String dataAnalysis, lawReading, reportWriting, financialAnalysis;

    public void setDataAnalysis(String dataAnalysis) {
        this.dataAnalysis = dataAnalysis;
    }

    public void setLawReading(String lawReading) {
        this.lawReading = lawReading;
    }

    public void setReportWriting(String reportWriting) {
        this.reportWriting = reportWriting;
    }

    public void setFinancialAnalysis(String financialAnalysis) {
        this.financialAnalysis = financialAnalysis;
    }
}
