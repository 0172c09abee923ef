/*
 * Holds the student picker state for a skip-together class and formats student labels. loadClass
 * resets the selection and fills two parallel lists, the students and their display names, so
 * index i in one list matches index i in the other. Device bindings are read from the
 * MAC-to-student map kept by SpHelper. isBound tests for a key, and getBindInfo always returns an
 * object with a student set. The selected index and the selected student are plain fields set by
 * callers and are not linked to each other here.
 */
package app.manager;

import android.text.TextUtils;

import com.galvilio.norleRix.R;
import com.galvilio.norleRix.entity.skip_together.SkipTogetherBindInfo;
import com.galvilio.norleRix.entity.skip_together.SkipTogetherClassInfo;
import com.galvilio.norleRix.entity.skip_together.SkipTogetherStudentInfo;
import com.galvilio.norleRix.utils.SpHelper;
import com.galvilio.norleRix.utils.StringResUtils;

import java.util.ArrayList;
import java.util.List;

public class SkipTogetherSelection {
    public static final Integer LOCK = 1;
    public static SkipTogetherSelection instance;
    public int selectedIndex = 0;
    public List<String> studentNames = new ArrayList<>();
    public List<SkipTogetherStudentInfo> students = new ArrayList<>();
    public SkipTogetherStudentInfo selectedStudent;

    public static SkipTogetherSelection getInstance() {
        synchronized (LOCK) {
            if (instance == null) {
                instance = new SkipTogetherSelection();
            }
            return instance;
        }
    }

    /**
     * Only one-character numbers are padded: "7" becomes "07", while "12" and the empty string
     * come back unchanged.
     */
    public static String padStudentNo(String stdno) {
        if (stdno == null) {
            return "";
        }
        return stdno.length() == 1 ? "0" + stdno : stdno;
    }

    public static String formatStudent(SkipTogetherStudentInfo info) {
        if (info == null) {
            return "";
        }
        // Number and name are joined with no separator, so number "3" and name "Kai" give "03Kai".
        return padStudentNo(info.getStdno()) + info.getName();
    }

    public static String buildBindDisplayName(SkipTogetherBindInfo info) {
        // With no binding or no student the label is empty, so callers never get a half-built
        // label.
        if (info == null || info.getStudent() == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        sb.append(info.getSchool_name()).append(" - ").append(formatStudent(info.getStudent()));
        // The extra translated suffix is added only when the simplified Chinese setting is on.
        if (SpHelper.INSTANCE.isSimplifiedChinese()) {
            sb.append(StringResUtils.INSTANCE.getTranslatedString(R.string.MainString_202508141537109777));
        }
        return sb.toString();
    }

    public void loadClass(SkipTogetherClassInfo classInfo) {
        // State is cleared before the class is checked, so a null or empty class leaves the picker
        // empty, with index 0 and no selected student.
        selectedIndex = 0;
        studentNames.clear();
        students.clear();
        selectedStudent = null;
        
        if (classInfo == null || classInfo.getStudents() == null || classInfo.getStudents().size() <= 0) {
            return;
        }
        
        for (SkipTogetherStudentInfo item : classInfo.getStudents()) {
            students.add(item);
            studentNames.add(formatStudent(item));
        }
    }

    public SkipTogetherBindInfo getBindInfo(String mac) {
        SkipTogetherBindInfo bindInfo = null;
        if (!TextUtils.isEmpty(mac) && SpHelper.INSTANCE.getSkipTogetherBindStudentMacMap() != null &&
                SpHelper.INSTANCE.getSkipTogetherBindStudentMacMap().containsKey(mac)) {
            bindInfo = SpHelper.INSTANCE.getSkipTogetherBindStudentMacMap().get(mac);
        }
        // Never returns null. An empty or unknown MAC gives a new empty binding, and a binding
        // without a student gets an empty student set on it.
        if (bindInfo == null) {
            bindInfo = new SkipTogetherBindInfo();
        }
        if (bindInfo.getStudent() == null) {
            bindInfo.setStudent(new SkipTogetherStudentInfo());
        }
        return bindInfo;
    }

    /**
     * Returns the live list, so changes made by the caller change this singleton's state.
     */
    public List<SkipTogetherStudentInfo> getStudents() {
        return students;
    }

    public List<String> getStudentNames() {
        return studentNames;
    }

    public SkipTogetherStudentInfo getSelectedStudent() {
        return selectedStudent;
    }

    public void setSelectedStudent(SkipTogetherStudentInfo info) {
        selectedStudent = info;
    }

    public void setSelectedIndex(int index) {
        selectedIndex = index;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public boolean isBound(String mac) {
        // The same test that getBindInfo makes before reading the map.
        return !TextUtils.isEmpty(mac) && SpHelper.INSTANCE.getSkipTogetherBindStudentMacMap() != null &&
                SpHelper.INSTANCE.getSkipTogetherBindStudentMacMap().containsKey(mac);
    }
}
