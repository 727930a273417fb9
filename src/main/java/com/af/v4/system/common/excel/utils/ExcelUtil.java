/*
 * Reads uploaded Excel sheets into rows and writes data back to an HTTP response as .xlsx files,
 * using EasyExcel. Imports either read the first sheet synchronously against a header built from a
 * key set, or drive a listener that collects rows and returns its ExcelResult. Exports always set
 * the attachment headers through resetResponse first. They then either turn a list of maps into a
 * sheet, with optional header styling and cell highlighting, or fill a classpath template. Streams
 * are opened with autoCloseStream(false), so closing the input or response stream is left to the
 * caller or the container.
 */
package com.af.v4.system.common.excel.utils;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.io.resource.ClassPathResource;
import cn.hutool.core.util.IdUtil;

import com.af.v4.system.common.excel.constant.ExcelConstant;
import com.af.v4.system.common.excel.convert.BaseDateConverter;
import com.af.v4.system.common.excel.convert.CustomStringStringConverter;
import com.af.v4.system.common.excel.convert.ExcelBigNumberConvert;
import com.af.v4.system.common.excel.core.CellColorSheetWriteHandler;
import com.af.v4.system.common.excel.core.DefautExcelListener;
import com.af.v4.system.common.excel.core.ExcelListener;
import com.af.v4.system.common.excel.core.ExcelResult;
import com.af.v4.system.common.excel.template.ExcelTemplate_Grey;
import com.alibaba.excel.EasyExcel;
import com.alibaba.excel.ExcelWriter;
import com.alibaba.excel.support.ExcelTypeEnum;
import com.alibaba.excel.write.builder.ExcelWriterSheetBuilder;
import com.alibaba.excel.write.metadata.WriteSheet;
import com.alibaba.excel.write.metadata.style.WriteCellStyle;
import com.alibaba.excel.write.metadata.style.WriteFont;
import com.alibaba.excel.write.style.HorizontalCellStyleStrategy;
import com.alibaba.excel.write.style.column.LongestMatchColumnWidthStyleStrategy;
import com.alibaba.excel.write.style.row.SimpleRowHeightStyleStrategy;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletResponse;

import org.apache.poi.ss.usermodel.HorizontalAlignment;
import org.apache.poi.ss.usermodel.IndexedColors;
import org.json.JSONObject;

/**
 * Excel导入导出
 **/
public class ExcelUtil {

    /**
     * 同步导入(适用于小数据量)
     *
     * @param is Excel数据流
     */
    public static <T> List<T> importExcel(InputStream is, Set<String> headSet) {
        // Reads the first sheet and returns every row in memory at once. The headSet iteration
        // order fixes which column maps to which header, and the input stream stays open for the
        // caller to close.
        return EasyExcel.read(is).head(head(headSet)).autoCloseStream(false).sheet().doReadSync();
    }

    /**
     * 使用校验监听器 异步导入 同步返回
     *
     * @param is          输入流
     * @param isValidate  是否Hibernate Validation增强校验
     */
    public static <T> ExcelResult<T> importExcel(InputStream is, Map<String, Object> columMap, boolean isValidate) {
        // Rows and the result accumulate inside the listener while the sheet is read. The listener
        // receives the column map and the validation flag.
        DefautExcelListener<T> listener = new DefautExcelListener<>(isValidate, columMap);
        // doRead returns only after the whole sheet has been consumed, so getExcelResult below
        // sees the complete result. LocalDateTime, LocalDate and LocalTime cells are converted by
        // the registered converters.
        EasyExcel.read(is, listener).sheet()
                .registerConverter(new BaseDateConverter.LocalDateTimeConverter())
                .registerConverter(new BaseDateConverter.LocalDateConverter())
                .registerConverter(new BaseDateConverter.LocalTimeConverter())
                .doRead();
        return listener.getExcelResult();
    }

    /**
     * 自定义 监听器导入
     *  @param is       输入流
     * @param listener 自定义监听器 需继承ExcelListener类
     */
    public static <T> ExcelResult<T> importExcel(InputStream is, Map<String, Object> columMap, ExcelListener<T> listener) {
        // Only the LocalDateTime converter is registered here, unlike the validating overload. Any
        // further conversions depend on the caller's listener.
        EasyExcel.read(is, listener).sheet()
                .registerConverter(new BaseDateConverter.LocalDateTimeConverter())
                .doRead();
        return listener.getExcelResult();
    }

    /**
     * 设置导出响应头
     *
     * @param response  响应体
     */
    private static void resetResponse(String sheetName, HttpServletResponse response)
            throws UnsupportedEncodingException {
        // Headers must be set before anything is written to the output stream, because the servlet
        // ignores header changes once the response is committed.
        String filename = encodingFilename(sheetName);
        FileUtil.setAttachmentResponseHeader(response, filename);
        response.setContentType("application/vnd.openxmlformats-officedocument.spreadsheetml.sheet;charset=UTF-8");
    }

    /**
     * 编码文件名
     */
    public static String encodingFilename(String filename) {
        // The random prefix keeps repeated exports apart. For example, sheetName "users" becomes
        // 32 hex characters (a hutool UUID without dashes), then "_users.xlsx".
        return IdUtil.fastSimpleUUID() + "_" + filename + ".xlsx";
    }

    /**
     * 导出Excel格式设定
     */
    public static HorizontalCellStyleStrategy exportStyle(List<Object> styleList, ExcelConstant constants) {
        try {
            if (styleList != null) {
                // Only the first element of styleList is used, and it must be a map holding all
                // four keys. A missing key causes a NullPointerException, which the catch below
                // turns into the style exception.
                Map<String, Object> styleMap = (Map<String, Object>) styleList.get(0);
                short head_font_size = Short.parseShort(styleMap.get("EXCEL_HEAD_FONT_SIZE").toString());
                // Upper-casing lets values such as "center" or "red" match the POI enum constant
                // names.
                String head_align = styleMap.get("EXCEL_HEAD_ALIGN").toString().toUpperCase();
                String head_font_color = styleMap.get("EXCEL_HEAD_FONT_COLOR").toString().toUpperCase();
                String head_full_color = styleMap.get("EXCEL_HEAD_FULL_COLOR").toString().toUpperCase();
                // These assignments write into the caller's constants object, so its values change
                // for later use. When styleList is null, the constants' existing values are used
                // as they are.
                constants.EXCEL_HEAD_FONT_SIZE = head_font_size;
                constants.EXCEL_HEAD_ALIGN = HorizontalAlignment.valueOf(head_align);
                constants.EXCEL_HEAD_FONT_COLOR = IndexedColors.valueOf(head_font_color).getIndex();
                constants.EXCEL_HEAD_FULL_COLOR = IndexedColors.valueOf(head_full_color).getIndex();
            }
            // 表头样式
            WriteCellStyle headWriteCellStyle = new WriteCellStyle();
            WriteFont headFont = new WriteFont();
            headFont.setColor(constants.EXCEL_HEAD_FONT_COLOR);
            headFont.setFontName(constants.EXCEL_HEAD_FONT_NAME);
            headFont.setFontHeightInPoints(constants.EXCEL_HEAD_FONT_SIZE);
            headWriteCellStyle.setWriteFont(headFont);
            headWriteCellStyle.setHorizontalAlignment(constants.EXCEL_HEAD_ALIGN);
            headWriteCellStyle.setFillForegroundColor(constants.EXCEL_HEAD_FULL_COLOR);
            headWriteCellStyle.setShrinkToFit(true);

            // 内容样式和策略
            List<WriteCellStyle> cellStyleList = new ArrayList<>();
            return new HorizontalCellStyleStrategy(headWriteCellStyle, cellStyleList);
        } catch (Exception e) {
            // Any failure becomes one RuntimeException without a cause, whether a bad enum name, a
            // non-numeric font size or a missing key.
            throw new RuntimeException("Excel样式设定异常");
        }
    }

    /**
     * 导出Excel
     */
    public static void exportExcel(List<Object> dataList, String sheetName, List<Object> style, boolean hasStyle, ExcelConstant constants, boolean hasAppoint,List<Object> appointCell,HttpServletResponse response) {
        try {
            resetResponse(sheetName, response);
            ServletOutputStream os = response.getOutputStream();
            // The first map's keys become the header columns. An empty dataList throws
            // IndexOutOfBoundsException here, which is not caught below. Each later map's values
            // line up with the header only if that map iterates its keys in the same order.
            Set<String> headSet = ((Map<String,Object>)dataList.get(0)).keySet();

            ArrayList<Collection<Object>> lists = new ArrayList<>(dataList.size());
            dataList.forEach(item -> {
                Collection<Object> values = ((Map<String,Object>)item).values();
                Collection<Object> data = new ArrayList<>();
                values.forEach(v -> {
                    // JSON nulls are written as "--" so the cell is not left empty.
                    if(JSONObject.NULL == v){
                        v= "--";
                    }
                    data.add(v);
                });
                lists.add(data);
            });

            // Big numbers go through ExcelBigNumberConvert so long values are not shown with lost
            // precision. Column width follows the longest cell, and both header and content rows
            // are set to height 20.
            ExcelWriterSheetBuilder builder = EasyExcel.write(os)
                    .autoCloseStream(false)
                    // 大数值自动转换 防止失真
                    .registerConverter(new ExcelBigNumberConvert())
                    .registerConverter(new CustomStringStringConverter())
                    .registerConverter(new BaseDateConverter.LocalDateTimeConverter())
                    // 自动列宽
                    .registerWriteHandler(new LongestMatchColumnWidthStyleStrategy())
                    // 导出信息
                    .head(head(headSet))
                    .excelType(ExcelTypeEnum.XLSX)
                    .registerWriteHandler(new SimpleRowHeightStyleStrategy((short) 20, (short) 20))
                    .sheet(sheetName);
            // The header style is added only when hasStyle is true. With a null style list,
            // exportStyle uses the constants as they are.
            if(hasStyle){
                HorizontalCellStyleStrategy horizontalCellStyleStrategy = exportStyle(style, constants);
                builder.registerWriteHandler(horizontalCellStyleStrategy);
            }
            if(hasAppoint){
                // The first element of appointCell must be a HashMap of Integer to Integer lists.
                // It is handed to the highlighting handler together with the RED and YELLOW color
                // indices.
                HashMap<Integer,List<Integer>> map = (HashMap<Integer,List<Integer>>)appointCell.get(0);
                CellColorSheetWriteHandler writeHandler = new CellColorSheetWriteHandler(map, IndexedColors.RED.index, IndexedColors.YELLOW.index);
                builder.registerWriteHandler(writeHandler);
            }
            // doWrite writes all rows and finishes the workbook in one call.
            builder.doWrite(lists);
        } catch (IOException e) {
            throw new RuntimeException("导出Excel异常");
        }
    }

    /**
     * 导出Excel
     */
    public static void exportExcel(List<Object> dataList, String sheetName,HttpServletResponse response){
        // Exports with the header style turned on and taken from ExcelTemplate_Grey, with no style
        // list and no cell highlighting.
        exportExcel(dataList, sheetName, null, true, new ExcelTemplate_Grey(), false, null, response);
    }

    /**
     * 导出模板
     *
     * @param data           在模板中渲染的数据
     * @param fileName       文件名
     * @param templatePath   模板路径
     * @param response       响应输出流
     */
    public static void exportTemplate(List<Object> data, String fileName, String templatePath, HttpServletResponse response) {
        try {
            // The attachment headers are set before the empty check, so an empty list still leaves
            // them on the response when the IllegalArgumentException is thrown.
            resetResponse(fileName, response);
            if(CollUtil.isEmpty(data)){
                throw new IllegalArgumentException("数据为空");
            }
            // templatePath is resolved on the classpath, not the file system.
            ClassPathResource templateResource = new ClassPathResource(templatePath);

            ExcelWriter excelWriter = EasyExcel.write(response.getOutputStream())
                    .withTemplate(templateResource.getStream())
                    .excelType(ExcelTypeEnum.XLSX)
                    .autoCloseStream(false)
                    // 大数值自动转换 防止失真
                    .registerConverter(new ExcelBigNumberConvert())
                    .build();
            WriteSheet writeSheet = EasyExcel.writerSheet().build();

            // Renders the data list into the template's sheet, and finish then flushes the
            // completed workbook to the response. Without finish the output would be incomplete.
            excelWriter.fill(data, writeSheet);
            excelWriter.finish();

        } catch (IOException e) {
            throw new RuntimeException("导出Excel异常");
        }
    }

    /**
     * Each key becomes a one-element list, which gives a single header row. For example,
     * {"name","age"} yields [["name"],["age"]], in the set's iteration order.
     */
    private static List<List<String>> head(Set<String> headSet) {
        List<List<String>> list = new ArrayList<>();
        headSet.forEach(str -> {
            List<String> head = new ArrayList<>();
            head.add(str);
            list.add(head);
        });
        return list;
    }
}
