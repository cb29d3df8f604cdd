/*
 * Appends NOT NULL and then UNIQUE to a column definition buffer when the property requires them.
 */
package com.eldero.common.util.jdbc;

import com.eldero.common.basedao.EntityProperty;

public abstract class AbsDialect {

    
    void appendConstraints(EntityProperty property, StringBuffer sb){
        if(property.isNotNull()){
            sb.append(" NOT NULL");
        }
        if(property.isUnique()){
            sb.append(" UNIQUE");
        }
    }

   
}
