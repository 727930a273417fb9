/*
 * Colors chosen data cells after EasyExcel has created each one. In the map, each key is a row
 * index counted from the first data row, and its value lists the columns to color in that row. For
 * a matching cell, the handler replaces the cell's font with one in the given color and sets a
 * solid fill in the fill color.
 */
package com.af.v4.system.common.excel.core;

import com.alibaba.excel.write.handler.CellWriteHandler;
import com.alibaba.excel.write.handler.context.CellWriteHandlerContext;
import com.alibaba.excel.write.metadata.style.WriteCellStyle;
import com.alibaba.excel.write.metadata.style.WriteFont;

import java.util.HashMap;
import java.util.List;

import org.apache.poi.ss.usermodel.FillPatternType;

/**
 * 指定单元格着色 key为数据行下标, value为该行要着色的列下标
 **/
public class CellColorSheetWriteHandler implements CellWriteHandler {

    private final HashMap<Integer, List<Integer>> cells;
    private final short fontColor;
    private final short fillColor;

    public CellColorSheetWriteHandler(HashMap<Integer, List<Integer>> cells, short fontColor, short fillColor) {
        this.cells = cells;
        this.fontColor = fontColor;
        this.fillColor = fillColor;
    }

    @Override
    public void afterCellDispose(CellWriteHandlerContext context) {
        // Header cells never match, so key 0 means the first data row, not the header row.
        List<Integer> columns = context.getHead() ? null : cells.get(context.getRelativeRowIndex());
        if (columns == null || !columns.contains(context.getColumnIndex())) {
            return;
        }
        WriteCellStyle style = context.getFirstCellData().getOrCreateStyle();
        WriteFont font = new WriteFont();
        font.setColor(fontColor);
        style.setWriteFont(font);
        style.setFillForegroundColor(fillColor);
        style.setFillPatternType(FillPatternType.SOLID_FOREGROUND);
    }
}
