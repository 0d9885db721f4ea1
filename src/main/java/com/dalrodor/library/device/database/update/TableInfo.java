/*
 * Holds the six fields of one table_info result row (cid, name, type, notnull, dflt_value, pk), so
 * that the columns of two tables can be compared as sets. Because equals and hashCode look only at
 * the name, List.contains, retainAll or a HashSet over these objects match columns by name alone.
 */
package com.dalrodor.library.device.database.update;

/**
 * One column of a table as "PRAGMA table_info" reports it. Two columns are equal when their names
 * match (ignoring case): a backup made with CREATE TABLE ... AS SELECT keeps the names but not the
 * declared types, keys or constraints, so only the name tells that a column survived.
 */
public class TableInfo {
    private int cid;
    private String name;
    private String type;
    private boolean notnull;
    private String dfltValue;
    private boolean pk;

    public int getCid() {
        return cid;
    }

    public void setCid(int cid) {
        this.cid = cid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public boolean getNotnull() {
        return notnull;
    }

    public void setNotnull(boolean notnull) {
        this.notnull = notnull;
    }

    public String getDfltValue() {
        return dfltValue;
    }

    public void setDfltValue(String dfltValue) {
        this.dfltValue = dfltValue;
    }

    public boolean getPk() {
        return pk;
    }

    public void setPk(boolean pk) {
        this.pk = pk;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof TableInfo)) {
            return false;
        }
        String other = ((TableInfo) o).name;
        // Two null names count as equal; a null name never equals a named column.
        return name == null ? other == null : name.equalsIgnoreCase(other);
    }

    @Override
    public int hashCode() {
        // Lower-cases the name so that names equal under equalsIgnoreCase, e.g. "Name" and "NAME",
        // give the same hash, which HashSet and HashMap need to find them.
        return name == null ? 0 : name.toLowerCase().hashCode();
    }
}
