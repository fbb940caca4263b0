/*
 * Base class for screens where a parent picks who to write to and what to send. Each of the four
 * fetch methods builds a JSON body carrying the user token from shared preferences. It posts the
 * body through the caller's NetworkRequestUtil and, on a successful callback, parses the reply
 * with Gson and sets an adapter on the caller's MaterialSpinner. Before filling anything, a "true"
 * logout value in a reply hands control to AwsHandler.getLogout. The role of a chosen ToList feeds
 * the category and template requests, and the category string feeds the template request. The two
 * mergeTemplateWithData overloads then fill placeholders in a chosen template's text.
 */
package com.norlalio.parent.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.ArrayAdapter;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.norlalio.parent.R;
import com.norlalio.parent.adapter.ConversationTemplatesAdapter;
import com.norlalio.parent.adapter.TeachersAdapter;
import com.norlalio.parent.adapter.ToListAdapter;
import com.norlalio.parent.application.MyApplication;
import com.norlalio.parent.aws.AwsHandler;
import com.norlalio.parent.dto.StudentProfileDto;
import com.norlalio.parent.dto.Subject;
import com.norlalio.parent.dto.Teacher;
import com.norlalio.parent.dto.ToList;
import com.norlalio.parent.response_objects.CommunicationCategoriesResponse;
import com.norlalio.parent.response_objects.TeachersResponse;
import com.norlalio.parent.response_objects.TemplateResponse;
import com.norlalio.parent.response_objects.ToListResponse;
import com.norlalio.parent.util.AppConstants;
import com.norlalio.parent.util.DateUtils;
import com.norlalio.parent.util.NetworkRequestUtil;
import com.norlalio.parent.util.VolleyCallback;

import fr.ganfra.materialspinner.MaterialSpinner;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.regex.Matcher;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseActivity extends AppBaseActivity {


    private static final String TAG = BaseActivity.class.getSimpleName();

    /**
     * Name of the private preferences file that getTeachersFromServer opens into the
     * sharedpreferences field.
     */
    public static final String MyPREFERENCES = "MyPrefs";
    /**
     * Only assigned in getTeachersFromServer, so it stays null until that method has run once on
     * this activity.
     */
    SharedPreferences sharedpreferences;
    String ClassId = "ClassId";

    /**
     * Requests the list of possible recipients and shows it in the given spinner through a
     * ToListAdapter. The spinner keeps whatever adapter it had if the reply is null, is a logout,
     * or the request fails.
     */
    protected void getToListForParentConversationFromServer(final NetworkRequestUtil requestUtil, final MaterialSpinner spinner) {
        try {
            JSONObject json = new JSONObject();
            // Every request in this class authenticates with the token saved under
            // "user_token_of_app".
            json.put("userToken", MyApplication.getInstance().getFromSharedPreference("user_token_of_app"));
            requestUtil.postData("http://203.0.113.10:81/v4/conversation/GetToListForParentConversation", json, new VolleyCallback() {
                @Override
                public void onSuccess(JSONObject result) {
                    if (result != null) {
                        // Logout is checked on the raw JSON before any parsing, and the return
                        // keeps the spinner from being filled for a session that is ending.
                        if ("true".equals(result.optString("logout"))) {
                            new AwsHandler(BaseActivity.this).getLogout();
                            return;
                        }
                        Gson gson = new Gson();
                        ToListResponse subjectsResponse = gson.fromJson(result.toString(), ToListResponse.class);
                        ToListAdapter toListAdapter = new ToListAdapter(BaseActivity.this, R.layout.item_spinner, subjectsResponse.getToList());
                        spinner.setAdapter(toListAdapter);
                    }
                }


                // Network errors are ignored, so the spinner is left unchanged and no message is
                // shown.
                @Override
                public void onError(VolleyError result) {


                }
            });
        } catch (JSONException e) {
        }
    }



    private void printLog(String message){
    }


    /**
     * Fetches the teachers of the active profile's class, sorts them, drops principals and shows
     * the rest in the spinner.
     */
    protected void getTeachersFromServer(final NetworkRequestUtil requestUtil, final MaterialSpinner spinner, final ToList selectedToList) {

        // Opened here, before the request, so the field is set even when building the JSON fails.
        sharedpreferences = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);

        try {
            StudentProfileDto profileDto = MyApplication.getInstance().getActiveProfile();
            JSONObject json = new JSONObject();
            json.put("ClassID", profileDto.getClassID());
            json.put("userToken", MyApplication.getInstance().getFromSharedPreference("user_token_of_app"));
            requestUtil.postData("http://203.0.113.10:81/v4/user/GetTeachersWithRole", json, new VolleyCallback() {
                @Override
                public void onSuccess(JSONObject result) {
                    if (result != null) {
                        Gson gson = new Gson();
                        TeachersResponse communicationCategoriesResponse = gson.fromJson(result.toString(), TeachersResponse.class);
                        if (communicationCategoriesResponse != null) {

                            // Any non-null logout value takes this branch; only "true" logs out.
                            // So a reply with logout "false" shows nothing and never reaches the
                            // status check.
                            if (communicationCategoriesResponse.getLogout() != null) {
                                if (communicationCategoriesResponse.getLogout().equals("true")) {
                                    System.out.println("Data.............................");

                                    AwsHandler awsHandler = new AwsHandler(BaseActivity.this);
                                    awsHandler.getLogout();
                                }

                            } else {
                                // Status "0" is the success code; any other status leaves the
                                // spinner as it was.
                                if (communicationCategoriesResponse.getStatus().equalsIgnoreCase("0")) {
                                    ArrayList<Teacher> teachers = communicationCategoriesResponse.getTeachersList();
                                    // Sorting happens before filtering, so the remaining teachers
                                    // keep the comparator's order.
                                    Collections.sort(teachers, Teacher.TeacherNameComparator);
                                    // Principals are not offered as recipients
                                    try {
                                        // After a removal the index is stepped back so the element
                                        // that slid into slot i is checked too. For example, with
                                        // [A, P1, P2, B] where both P are principals, i=1 removes
                                        // P1, i returns to 0, then i=1 finds P2 and removes it.
                                        for (int i = 0; i < teachers.size(); i++) {
                                            // A teacher with a null role throws here, and the
                                            // catch below ends the loop. Teachers after that point
                                            // are then kept unfiltered, and the list still reaches
                                            // the adapter.
                                            if (teachers.get(i).getRole().equalsIgnoreCase("Principal")) {
                                                teachers.remove(i);
                                                i--;
                                            }
                                        }
                                    } catch (Exception e) {

                                    }


                                    TeachersAdapter adapterTeachers = new TeachersAdapter(BaseActivity.this, R.layout.item_spinner, teachers);
                                    spinner.setAdapter(adapterTeachers);
                                }
                            }
                        }
                    }
                }

                @Override
                public void onError(VolleyError result) {

                }
            });
        } catch (JSONException e) {
        }
    }

    /**
     * Loads message categories for the chosen recipient's role and the given notification category
     * and shows them as plain strings.
     */
    protected void getCommunicationCategoriesFromServer(final NetworkRequestUtil requestUtil, final MaterialSpinner spinner, final ToList selectedToList, String notificationCategory) {
        try {
            StudentProfileDto profileDto = MyApplication.getInstance().getActiveProfile();
            JSONObject json = new JSONObject();
            json.put("ForRole", selectedToList.getRole());
            // The app type is fixed to "Student" for this request regardless of the recipient.
            json.put("AppType", "Student");
            json.put("NotificationCategory", notificationCategory);
            json.put("BranchID", profileDto.getBranchID());
            json.put("userToken", MyApplication.getInstance().getFromSharedPreference("user_token_of_app"));
            requestUtil.postData("http://203.0.113.10:81/v4/GetCommunicationCategories", json, new VolleyCallback() {
                @Override
                public void onSuccess(JSONObject result) {
                    if (result != null) {
                        printLog("ResponseCommunicationCategory:"+result);
                        Gson gson = new Gson();
                        CommunicationCategoriesResponse communicationCategoriesResponse = gson.fromJson(result.toString(), CommunicationCategoriesResponse.class);
                        if (communicationCategoriesResponse != null) {



                            if (communicationCategoriesResponse.getLogout() != null) {
                                if (communicationCategoriesResponse.getLogout().equals("true")) {
                                    System.out.println("Data.............................");

                                    AwsHandler awsHandler = new AwsHandler(BaseActivity.this);
                                    awsHandler.getLogout();
                                }

                            } else {
                                if (communicationCategoriesResponse.getStatus().equalsIgnoreCase("0")) {
                                    // The closed spinner uses item_spinner, while the open list
                                    // uses the platform's dropdown row layout set on the next
                                    // line.
                                    ArrayAdapter<String> categoryAdapter = new ArrayAdapter<String>(BaseActivity.this,
                                            R.layout.item_spinner, communicationCategoriesResponse.getCategoriesList());
                                    categoryAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                    spinner.setAdapter(categoryAdapter);
                                }
                            }
                        }
                    }
                }

                @Override
                public void onError(VolleyError result) {
                }
            });
        } catch (JSONException e) {
        }
    }

    /**
     * Loads message templates for the recipient's role and a category within the active profile's
     * branch.
     */
    protected void getConversationTemplatesFromServer(final NetworkRequestUtil requestUtil, final MaterialSpinner spinner, final ToList selectedToList, String category) {
        try {
            StudentProfileDto profileDto = MyApplication.getInstance().getActiveProfile();
            JSONObject json = new JSONObject();
            json.put("ForRole", selectedToList.getRole());
            json.put("Category", category);
            json.put("BranchID", profileDto.getBranchID());
            json.put("userToken", MyApplication.getInstance().getFromSharedPreference("user_token_of_app"));

            printLog("Role:"+selectedToList.getRole());
            printLog("Category"+category);
            printLog("Token:"+MyApplication.getInstance().getFromSharedPreference("user_token_of_app"));
            requestUtil.postData("http://203.0.113.10:81/v4/conversation/GetConversationTemplatesForStudent", json, new VolleyCallback() {
                @Override
                public void onSuccess(JSONObject result) {
                    printLog("ResponseOf Templets:"+result);
                    if (result != null) {

                        Gson gson = new Gson();
                        TemplateResponse broadcastToResponse = gson.fromJson(result.toString(), TemplateResponse.class);
                        if (broadcastToResponse != null) {


                            if (broadcastToResponse.getLogout() != null) {
                                if (broadcastToResponse.getLogout().equals("true")) {
                                    System.out.println("Data.............................");

                                    AwsHandler awsHandler = new AwsHandler(BaseActivity.this);
                                    awsHandler.getLogout();
                                }

                            } else {
                                // Unlike the teacher and category replies, no status code is
                                // checked here; any non-null template list is shown.
                                if (broadcastToResponse.getTemplatesList() != null) {
                                    ConversationTemplatesAdapter templateAdapter = new ConversationTemplatesAdapter(BaseActivity.this, R.layout.item_spinner, broadcastToResponse.getTemplatesList());
                                    spinner.setAdapter(templateAdapter);
                                }
                            }
                        }
                    }
                }

                @Override
                public void onError(VolleyError result) {

                }
            });
        } catch (JSONException e) {

        }
    }

    /**
     * Replaces <name>, <subject>, <dayOfWeek> and <date> in the template and returns the result.
     * The time argument plays no part in the output.
     */
    protected String mergeTemplateWithData(String template, String name, long time, Subject subject) {
        try {
            if (name != null) {
                // replaceAll treats the replacement as a pattern with group references, so
                // quoteReplacement keeps a name such as "A$1" literal instead of failing or
                // inserting a group.
                template = template.replaceAll("<name>", Matcher.quoteReplacement(name));
            }

            if (subject != null) {

                template = template.replaceAll("<subject>", Matcher.quoteReplacement(subject.getSubjectName()));

            }

            // The weekday comes from DateUtils' calendar, formatted with "EEEE" in the default
            // locale, for example "Monday".
            Calendar calendar = DateUtils.getCalendarInstance();
            Date date = calendar.getTime();
            String day = new SimpleDateFormat("EEEE").format(date.getTime());

            template = template.replaceAll("<dayOfWeek>", day);

            template = template.replaceAll("<date>", AppConstants.getSeenDate());
        } catch (Exception e) {

        }
        // Any exception, such as a null template or a null subject name, is swallowed. The
        // template is returned with whatever replacements finished before the failure, or null if
        // the template itself was null.
        return template;
    }
    /**
     * Same substitution as the overload above, for callers with no time value.
     */
    protected String mergeTemplateWithData(String template, String name, Subject subject) {
        try {
            if (name != null) {
                template = template.replaceAll("<name>", Matcher.quoteReplacement(name));
            }

            if (subject != null) {

                template = template.replaceAll("<subject>", Matcher.quoteReplacement(subject.getSubjectName()));

            }

            Calendar calendar = DateUtils.getCalendarInstance();
            Date date = calendar.getTime();
            String day = new SimpleDateFormat("EEEE").format(date.getTime());

            template = template.replaceAll("<dayOfWeek>", day);

            template = template.replaceAll("<date>", AppConstants.getSeenDate());
        } catch (Exception e) {

        }
        return template;
    }
}
