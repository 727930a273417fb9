/*
 * Collects the rows EasyExcel reads into one ExcelResult, optionally checking each row with Bean
 * Validation first. EasyExcel calls invokeHeadMap with the header row before it calls invoke for
 * the data rows. When rows arrive as maps keyed by column index, invoke rekeys them by header
 * title, or by the columMap value for that title. Rows that fail validation go to the error list
 * instead of the data list.
 */
package com.af.v4.system.common.excel.core;

import com.alibaba.excel.context.AnalysisContext;
import com.alibaba.excel.event.AnalysisEventListener;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import javax.validation.ConstraintViolation;
import javax.validation.Validation;
import javax.validation.Validator;

/**
 * 默认导入监听器 表头映射为columMap中的名称, 可选Hibernate Validation校验
 **/
public class DefautExcelListener<T> extends AnalysisEventListener<T> implements ExcelListener<T> {

    private final Validator validator;
    private final Map<String, Object> columMap;
    private final ExcelResult<T> excelResult = new ExcelResult<>();
    private Map<Integer, String> headMap = new HashMap<>();

    public DefautExcelListener(boolean isValidate, Map<String, Object> columMap) {
        this.validator = isValidate ? Validation.buildDefaultValidatorFactory().getValidator() : null;
        this.columMap = columMap;
    }

    @Override
    public void invokeHeadMap(Map<Integer, String> headMap, AnalysisContext context) {
        this.headMap = headMap;
    }

    @Override
    public void invoke(T data, AnalysisContext context) {
        if (validator != null) {
            Set<ConstraintViolation<T>> violations = validator.validate(data);
            if (!violations.isEmpty()) {
                String messages = violations.stream().map(ConstraintViolation::getMessage).collect(Collectors.joining(", "));
                // With one header row, the second data row has index 2 and is reported as row 3,
                // the number the spreadsheet shows.
                excelResult.getErrorList().add("第" + (context.readRowHolder().getRowIndex() + 1) + "行数据校验异常: " + messages);
                return;
            }
        }
        if (data instanceof Map) {
            Map<String, Object> row = new LinkedHashMap<>();
            ((Map<Integer, Object>) data).forEach((index, value) -> {
                String title = headMap.get(index);
                // If columMap is null or lacks the title, the header text itself stays the key.
                row.put(columMap != null && columMap.containsKey(title) ? String.valueOf(columMap.get(title)) : title, value);
            });
            data = (T) row;
        }
        excelResult.getList().add(data);
    }

    @Override
    public void doAfterAllAnalysed(AnalysisContext context) {
    }

    @Override
    public ExcelResult<T> getExcelResult() {
        return excelResult;
    }
}
