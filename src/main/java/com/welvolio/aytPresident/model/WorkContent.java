package com.welvolio.aytPresident.model;

import java.io.Serializable;

/**
 * 作业内容，HomeworkInfo.sections 的元素。HomeworkInfo 随 Intent 传递，所以可序列化；
 * 没有调用方读取它的成员，也没有样例说明它的字段。
 */
public class WorkContent implements Serializable {
}
