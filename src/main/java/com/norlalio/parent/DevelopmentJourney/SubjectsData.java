/*
 * Holds one chart row: a subject name, a class label such as "I-A", and an integer percentage.
 * DevelopmentViewModel groups these rows into per-subject series.
 */
package com.norlalio.parent.DevelopmentJourney;

public class SubjectsData {
    String Subject;
    String Standard;
    int Percentage;

    /**
     * Leaves both names null and the percentage 0 until the setters run.
     */
    public SubjectsData(){

    }

    public SubjectsData(String subject, String standard, int percentage){
        this.Subject = subject;
        this.Standard = standard;
        this.Percentage = percentage;
    }

    public String getSubject() {
        return Subject;
    }

    public void setSubject(String subject) {
        Subject = subject;
    }

    public String getStandard() {
        return Standard;
    }

    public void setStandard(String standard) {
        Standard = standard;
    }

    public int getPercentage() {
        return Percentage;
    }

    public void setPercentage(int percentage) {
        Percentage = percentage;
    }
}
