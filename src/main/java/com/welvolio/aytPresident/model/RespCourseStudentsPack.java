/*
 * Pairs an integer result code with a list of per-student SubHomeworkInfo records. The list is
 * kept and returned by reference and is null until set, while code starts at 0.
 */
package com.welvolio.aytPresident.model;

import java.io.Serializable;
import java.util.List;

public class RespCourseStudentsPack implements Serializable {
    private int code;
    private List<SubHomeworkInfo> students;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public List<SubHomeworkInfo> getStudents() {
        return students;
    }

    public void setStudents(List<SubHomeworkInfo> students) {
        this.students = students;
    }
}
