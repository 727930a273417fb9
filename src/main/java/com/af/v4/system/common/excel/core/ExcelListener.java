/*
 * A ReadListener that also hands out the result it has accumulated.
 */
package com.af.v4.system.common.excel.core;

import com.alibaba.excel.read.listener.ReadListener;

/**
 * 导入监听器
 **/
public interface ExcelListener<T> extends ReadListener<T> {

    ExcelResult<T> getExcelResult();
}
