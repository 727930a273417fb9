/*
 * Header style preset: 12-point Arial in black, centered, on a 25 percent grey fill. The
 * constructor assigns these values into the inherited ExcelConstant fields.
 */
package com.af.v4.system.common.excel.template;

import com.af.v4.system.common.excel.constant.ExcelConstant;

import org.apache.poi.ss.usermodel.HorizontalAlignment;
import org.apache.poi.ss.usermodel.IndexedColors;

/**
 * 灰色表头模板
 **/
public class ExcelTemplate_Grey extends ExcelConstant {

    public ExcelTemplate_Grey() {
        EXCEL_HEAD_FONT_SIZE = 12;
        EXCEL_HEAD_ALIGN = HorizontalAlignment.CENTER;
        EXCEL_HEAD_FONT_COLOR = IndexedColors.BLACK.getIndex();
        EXCEL_HEAD_FULL_COLOR = IndexedColors.GREY_25_PERCENT.getIndex();
        EXCEL_HEAD_FONT_NAME = "Arial";
    }
}
