/*
 * Passes strings through unchanged between String fields and text cells; it is keyed on String and
 * the STRING cell type, so EasyExcel picks it for exactly that pair.
 */
package com.af.v4.system.common.excel.convert;

import com.alibaba.excel.converters.Converter;
import com.alibaba.excel.converters.ReadConverterContext;
import com.alibaba.excel.converters.WriteConverterContext;
import com.alibaba.excel.enums.CellDataTypeEnum;
import com.alibaba.excel.metadata.data.WriteCellData;

/**
 * 字符串与文本单元格转换
 **/
public class CustomStringStringConverter implements Converter<String> {

    @Override
    public Class<String> supportJavaTypeKey() {
        return String.class;
    }

    @Override
    public CellDataTypeEnum supportExcelTypeKey() {
        return CellDataTypeEnum.STRING;
    }

    @Override
    public String convertToJavaData(ReadConverterContext<?> context) {
        return context.getReadCellData().getStringValue();
    }

    @Override
    public WriteCellData<?> convertToExcelData(WriteConverterContext<String> context) {
        // The value is written as a text cell, so digit-only strings keep their leading zeros
        // instead of becoming numbers.
        return new WriteCellData<>(context.getValue());
    }
}
