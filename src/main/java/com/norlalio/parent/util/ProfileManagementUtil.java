/*
 * Keeps child profiles in a local ORM table, where each row is found by its student id and holds
 * the server's user response as a JSON string. It also copies the chosen active profile into
 * app-wide shared preferences. The update and delete methods look rows up by student id and act
 * only on the first match. Switching profiles goes through updateLastActiveAndSyncNew, which
 * clears the flag on the first active row before setting it on the target, so the active row can
 * then be passed to updateActiveProfilePreference. Per-service refresh flags are kept as JSON in
 * the same row and read back by service name.
 */
package com.norlalio.parent.util;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.norlalio.parent.R;
import com.norlalio.parent.application.MyApplication;
import com.norlalio.parent.db.domain.AddChildProfile;
import com.norlalio.parent.dto.DataUpdateModel;
import com.norlalio.parent.dto.StudentProfileDto;
import com.norlalio.parent.response_objects.UserResponse;
import com.orm.query.Condition;
import com.orm.query.Select;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ProfileManagementUtil {

    private Context context;
    private final static String TAG = ProfileManagementUtil.class.getSimpleName();

    public ProfileManagementUtil(Context context) {
        this.context = context;
    }

    public List<AddChildProfile> getProfileList() {
        List<AddChildProfile> childProfileList = AddChildProfile.listAll(AddChildProfile.class);

        return childProfileList;
    }

    /**
     * The query compares profile_status with 1, which is how the ORM stores a true status set
     * through setProfileStatus, so this returns every row flagged active.
     */
    public List<AddChildProfile> getActiveProfile() {
        List<AddChildProfile> childProfileList = Select.from(AddChildProfile.class).
                where(Condition.prop("profile_status").eq(1)).list();
        return childProfileList;
    }


    public List<AddChildProfile> getProfileByStudentId(String studentId) {
        List<AddChildProfile> childProfileList = AddChildProfile.find(AddChildProfile.class, "student_id = ?", studentId);
        return childProfileList;
    }


    public List<AddChildProfile> getProfileByProfileId(long profileId) {
        // The numeric id is joined to an empty string because find takes its query arguments as
        // strings.
        List<AddChildProfile> childProfileList = AddChildProfile.find(AddChildProfile.class, "profile_id = ?", ""+profileId);

        return childProfileList;
    }

    /**
     * The id here is the row's primary key, as returned by getId, not the value in the profileId
     * column.
     */
    public void updateProfileStatus(long id, boolean isActive) {
        AddChildProfile childProfile = AddChildProfile.findById(AddChildProfile.class, id);
        childProfile.setProfileStatus(isActive);
        childProfile.save();
    }

    /**
     * Only the first row for the student is changed; it is loaded again by primary key and then
     * saved with the new status.
     */
    public void updateProfileStatus(String studentId, boolean isActive) {
        List<AddChildProfile> profileList = getProfileByStudentId(studentId);
        printLog("ProfileList"+profileList);
        if(profileList!=null && profileList.size()>0){
            AddChildProfile childProfile = AddChildProfile.findById(AddChildProfile.class, profileList.get(0).getId());
            childProfile.setProfileStatus(isActive);
            childProfile.save();
        }
    }

    /**
     * Name, login id and photo live inside the stored JSON, not in their own columns. The JSON is
     * parsed, its profile part is edited, and the whole response is serialised again and saved
     * into the first matching row.
     */
    public void updateProfilePickAndName(String studentId, String userID, String name, String photo) {
        System.out.println(" Reached Data == "+name +" << >>"+ studentId);
        List<AddChildProfile> profileList = getProfileByStudentId(studentId);
        System.out.println(" Reached Data == "+name +" << >>"+ profileList.size());
        if(profileList!=null && profileList.size()>0){
            AddChildProfile childProfile = AddChildProfile.findById(AddChildProfile.class, profileList.get(0).getId());
            Gson gson = new Gson();
            UserResponse userResponse = null;
            try {
                userResponse = gson.fromJson(childProfile.getUserResponse(), UserResponse.class);

            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
            StudentProfileDto studentInfoDto = userResponse.getProfileDto();
            // When the response has no profile part, no field is changed and the response is
            // written back as it was.
            if(studentInfoDto!=null){
                studentInfoDto.setPhoto(photo);
                studentInfoDto.setStudentName(name);
                studentInfoDto.setUserName(userID);

            }
            userResponse.setProfileDto(studentInfoDto);
            childProfile.setUserResponse(gson.toJson(userResponse));
            childProfile.save();
        }
    }

    public void deleteAllProfiles() {
        AddChildProfile.deleteAll(AddChildProfile.class);
    }

    public void deleteProfile(long id) {
        AddChildProfile childProfile = AddChildProfile.findById(AddChildProfile.class, id);
        childProfile.delete();
    }

    /**
     * Removes only the first row that matches the student id; nothing happens when no row matches.
     */
    public void deleteProfile(String studentId) {
        List<AddChildProfile> profileList = getProfileByStudentId(studentId);
        if(profileList!=null && profileList.size()>0){
            AddChildProfile childProfile = AddChildProfile.findById(AddChildProfile.class, profileList.get(0).getId());
            childProfile.delete();
        }

    }


    /**
     * Stores the whole response as JSON, marks the row active and stamps the entry date. The
     * student id is copied into its own column so getProfileByStudentId can find the row. Other
     * rows keep whatever status they had.
     */
    public void addChildProfileInDB(UserResponse userResponse) {
        Gson gson = new Gson();
        String data = gson.toJson(userResponse);
        AddChildProfile childProfile = new AddChildProfile();
        childProfile.setProfileStatus(true);
        childProfile.setEntryDate(DateUtils.getSystemDate());
        childProfile.setUserResponse(data);
        childProfile.setStudentId(userResponse.getProfileDto().getStudentId());
        childProfile.save();
    }


    /**
     * Fills the profileId column that getProfileByProfileId searches, on the row whose primary key
     * is id.
     */
    public void updateProfileId(long id, long profileId) {
        AddChildProfile childProfile = AddChildProfile.findById(AddChildProfile.class, id);
        childProfile.setProfileId(profileId);
        childProfile.save();
    }

    private void printLog(String msg){
    }


    /**
     * The order of steps decides the result. The first active row is switched off before the
     * target is switched on, so a target that was already active still ends active. For example,
     * with A active and B inactive, a call for B sets A to false and then B to true. Only the
     * first active row is cleared.
     */
    public void updateLastActiveAndSyncNew(String forStudentProfileID) {
        List<AddChildProfile> list = getActiveProfile();
        printLog("List:active" + list);
        if (list != null && list.size() > 0) {
            AddChildProfile childProfile = list.get(0);
            long id = childProfile.getId();
            updateProfileStatus(id, false);
        }
        updateProfileStatus(forStudentProfileID, true);
    }


    /**
     * Copies the token and profile fields of the given row into shared preferences under fixed
     * keys, then rebuilds the visible tile map. Each of these keys is overwritten whenever a
     * different profile becomes active.
     */
    public void updateActiveProfilePreference(AddChildProfile childProfileListActive) {
        Gson gson = new Gson();
        UserResponse userResponse = gson.fromJson(childProfileListActive.getUserResponse(), UserResponse.class);

        if (userResponse != null) {
            MyApplication.getInstance().addToSharedPreference("user_token_of_app",
                    userResponse.getToken()
            );
            MyApplication.getInstance().saveActiveProfile(userResponse.getProfileDto());

            MyApplication.getInstance().addToSharedPreference("user_ID",
                    userResponse.getProfileDto().getStudentId()
            );

            MyApplication.getInstance().addToSharedPreference("user_Name",
                    userResponse.getProfileDto().getStudentName()
            );

            MyApplication.getInstance().addToSharedPreference("BRANCH_ID",
                    userResponse.getProfileDto().getBranchID()
            );

            MyApplication.getInstance().addToSharedPreference("PHOTO_ID_FOR_USER",
                    userResponse.getProfileDto().getPhoto()
            );

            MyApplication.getInstance().addToSharedPreference("USER_BRANCH_NAME",
                    userResponse.getProfileDto().getBranchName()
            );

            MyApplication.getInstance().addToSharedPreference("USER_CLASS_ID",
                    userResponse.getProfileDto().getClassID()
            );

            // This key carries the student id as a prefix, so branch names for several students
            // can sit side by side; a student id of S1 gives the key S1_USER_BRANCH_NAME.
            MyApplication.getInstance().addToSharedPreference(
                    userResponse.getProfileDto().getStudentId() + "_USER_BRANCH_NAME",
                    userResponse.getProfileDto().getBranchName()
            );


            // Tiles are keyed by their position in the server's list, 0, 1, 2 and so on. Before
            // the map is stored as JSON under visible_tiles, each tile gets tab and dashboard icon
            // resource ids chosen from its name.
            HashMap<Integer, UserResponse.Tiles> visibleTilesMap = new HashMap<>();
            int num = 0;
            ArrayList<UserResponse.Tiles> visibleTilesList = userResponse.getTilesVisible();
            for (int i = 0; i < visibleTilesList.size(); i++) {
                UserResponse.Tiles tiles = visibleTilesList.get(i);

                tiles.setTabIcon(getIconForTab(tiles.getName()));
                tiles.setDashboardIcon(getDashboardIcon(tiles.getName()));
                visibleTilesMap.put(num++, tiles);
            }

            //----------saving logged in user visible tiles
            MyApplication.getInstance().addToSharedPreference("visible_tiles", new Gson().toJson(visibleTilesMap));
        }
    }

    /**
     * Maps a tile name to its tab icon resource id; a name that none of the cases match returns 0.
     */
    private int getIconForTab(String tileName) {
        int iconRes = 0;
        switch (tileName) {
            case "Action":
                iconRes = R.drawable.selector_tab_action;
                break;
            case "Notification":
                iconRes = R.drawable.selector_tab_notification;
                break;
            case "Assignment":
                iconRes = R.drawable.selector_tab_assignment;
                break;
            case "Attendance":
                iconRes = R.drawable.selector_tab_attendance;
                break;
            case "Conversation":
                iconRes = R.drawable.selector_tab_conversation;
                break;
            case "Transport":
                iconRes = R.drawable.selector_tab_transportation;
                break;
            case "Resources":
                iconRes = R.mipmap.ic_toy;
                break;
            case "Gallery":
                iconRes = R.mipmap.ic_toy;
                break;

        }
        return iconRes;
    }

    /**
     * Maps a tile name to its dashboard icon resource id; a name that none of the cases match
     * returns 0.
     */
    private int getDashboardIcon(String tileName) {
        int dashboardIcon = 0;
        switch (tileName) {
            case "Action":
                dashboardIcon = R.drawable.todo;
                break;
            case "Notification":
                dashboardIcon = R.drawable.announcements;
                break;
            case "Assignment":
                dashboardIcon = R.drawable.assignment;
                break;
            case "Attendance":
                dashboardIcon = R.drawable.attendance;
                break;
            case "Conversation":
                dashboardIcon = R.drawable.conversation;
                break;
            case "Transport":
                dashboardIcon = R.drawable.transport;
                break;
            case "Resources":
                dashboardIcon = R.mipmap.ic_toy;
                break;
            case "Gallery":
                dashboardIcon = R.drawable.transport;
                break;

        }
        return dashboardIcon;
    }


    //Parses a stored user response JSON and returns its student profile
    public StudentProfileDto getStudentInfo (String data){
        UserResponse userResponse = null;
        try {
            Gson gson = new Gson();
            userResponse = gson.fromJson(data, UserResponse.class);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        return userResponse.getProfileDto();
    }

    /**
     * Serialises the flags and writes them to the update data column of the first row for the
     * student; when no row matches, nothing is saved.
     */
    public void updateDataServiceStatus(String StudentId, DataUpdateModel.DataKeys data){
        List<AddChildProfile> profileList = getProfileByStudentId(StudentId);
        Gson gson = new Gson();
        String dataUpdate = gson.toJson(data);
        if(dataUpdate!=null){
            if(profileList!=null && profileList.size()>0){
                AddChildProfile childProfile = profileList.get(0);
                childProfile.setUpdateData(dataUpdate);
                childProfile.save();
            }
        }
    }

    /**
     * A flag counts as set when its stored value equals YES, ignoring case. The method returns
     * true when the student has no row, when no flags are stored, or when serviceName is not one
     * of the four names handled.
     */
    public boolean getUpdateServiceData(String student_id, String serviceName){
        List<AddChildProfile> profileList = getProfileByStudentId(student_id);
        if(profileList!=null && profileList.size()>0){
            Gson gson = new Gson();
            DataUpdateModel.DataKeys dataKeys = gson.fromJson(profileList.get(0).getUpdateData(), DataUpdateModel.DataKeys.class);
            if(dataKeys!=null){
                switch (serviceName) {
                    case "StudentInfo":
                        return dataKeys.getStudentInfo().equalsIgnoreCase("YES");
                    case "BranchDetails":
                        return dataKeys.getBranchDetails().equalsIgnoreCase("YES");
                    case "TimeTable":
                        return dataKeys.getTimeTable().equalsIgnoreCase("YES");
                    case "SchoolCalender":
                        return dataKeys.getSchoolCalender().equalsIgnoreCase("YES");
                }
            }
        }
        return true;
    }

}
