/*
 * Holds imported rows and error messages in two lists; the getters return the live lists, which
 * listeners fill directly.
 */
package com.af.v4.system.common.excel.core;

import java.util.ArrayList;
import java.util.List;

/**
 * 导入结果
 **/
public class ExcelResult<T> {

    private final List<T> list = new ArrayList<>();

    private final List<String> errorList = new ArrayList<>();

    public List<T> getList() {
        return list;
    }

    public List<String> getErrorList() {
        return errorList;
    }
}
