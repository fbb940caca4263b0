/*
 * Holds a role string and a text string behind plain accessors that neither check nor copy the
 * values.
 */
package com.norlalio.parent.dto;

public class ToList {
    private String Role;

    private String Text;

    public String getRole ()
    {
        return Role;
    }

    public void setRole (String Role)
    {
        this.Role = Role;
    }

    public String getText ()
    {
        return Text;
    }

    public void setText (String Text)
    {
        this.Text = Text;
    }
}
