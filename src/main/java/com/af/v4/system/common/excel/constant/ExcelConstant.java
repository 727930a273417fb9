/*
 * Mutable holder for header style settings (font size, alignment, font and fill color indexes,
 * font name) that subclasses assign.
 */
package com.af.v4.system.common.excel.constant;

import org.apache.poi.ss.usermodel.HorizontalAlignment;

/**
 * Excel表头样式
 **/
public class ExcelConstant {

    public short EXCEL_HEAD_FONT_SIZE;

    public HorizontalAlignment EXCEL_HEAD_ALIGN;

    public short EXCEL_HEAD_FONT_COLOR;

    public short EXCEL_HEAD_FULL_COLOR;

    public String EXCEL_HEAD_FONT_NAME;
}
