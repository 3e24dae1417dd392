package bank.category;

/**
 * A rule matching a transaction description to a category: the criteria id says how the
 * pattern is compared (0 contains, 1 starts with, 2 ends with, 3 equals), optionally with case.
 * A JavaBean persisted with XMLEncoder.
 */
public class Wildcard {

    public static final int CONTAINS = 0;
    public static final int STARTS_WITH = 1;
    public static final int ENDS_WITH = 2;
    public static final int EQUALS = 3;

    private Integer criteriaId = new Integer(CONTAINS);
    private String pattern;
    private boolean matchCase;

    public Wildcard() {
    }

    public Wildcard(Integer criteriaId, String pattern, boolean matchCase) {
        this.criteriaId = criteriaId;
        this.pattern = pattern;
        this.matchCase = matchCase;
    }

    public Integer getCriteriaId() { return criteriaId; }
    public void setCriteriaId(Integer criteriaId) { this.criteriaId = criteriaId; }

    public String getPattern() { return pattern; }
    public void setPattern(String pattern) { this.pattern = pattern; }

    public boolean isMatchCase() { return matchCase; }
    public void setMatchCase(boolean matchCase) { this.matchCase = matchCase; }

    public boolean matches(String text) {
        if (text == null || pattern == null) {
            return false;
        }
        String t = matchCase ? text : text.toLowerCase();
        String p = matchCase ? pattern : pattern.toLowerCase();
        switch (criteriaId.intValue()) {
            case STARTS_WITH: return t.startsWith(p);
            case ENDS_WITH: return t.endsWith(p);
            case EQUALS: return t.equals(p);
            default: return t.indexOf(p) >= 0;
        }
    }
}
