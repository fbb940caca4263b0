package com.norlalio.parent.response_objects;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * The message templates of a category: {status, templates:[{TemplateName, Template}]}. A template's text may hold
 * the place holders &lt;name&gt;, &lt;subject&gt;, &lt;dayOfWeek&gt; and &lt;date&gt;.
 */
public class TemplateResponse extends ResponseDto {
    @SerializedName("templates")
    private ArrayList<Template> templatesList;

    public ArrayList<Template> getTemplatesList() {
        return templatesList;
    }

    public static class Template {
        @SerializedName("TemplateName")
        private String templateName;
        @SerializedName("Template")
        private String template;

        public String getTemplateName() {
            return templateName;
        }

        public String getTemplate() {
            return template;
        }
    }
}
