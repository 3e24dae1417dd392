package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.util.Arrays;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;

/**
 * Compares the original term against a target term, both at the original rate. The table has three
 * rows: original, target and the difference between them.
 */
public class PayoutPlanTablePanel extends BaseTablePanel
{

    public PayoutPlanTablePanel(AppContext appcontext)
    {
        super(appcontext, null, null);
    }

    /**
     * When plan.valid is false, only the table is emptied. Otherwise the rows are rebuilt and
     * the results are written back into plan.
     */
    public void updateRows(PlanFigures plan)
    {
        if(plan.valid)
        {
            double d = LoanAccountUtils.fractionOfYear(plan.openDate, plan.startDate, plan.originalTerm);
            double d1 = LoanAccountUtils.yearsElapsed(d, plan.originalTerm);
            // Unlike the rate panel, this panel always uses repayment with totalInterest and has
            // no method branch.
            double d2 = InterestMath.repayment(-plan.principal, plan.originalRate, plan.compounding, d1);
            d2 = context.roundCents(d2);
            double d3 = InterestMath.totalInterest(d2, -plan.principal, plan.compounding, d1);
            d3 = context.roundCents(d3);
            JLabel alabel[][] = new JLabel[3][6];
            Vector vector = new Vector();
            vector.add((new String[] {
                AppContext.translate(bundle, "row.original.plan"), AppContext.formatMoney(plan.originalTerm), AppContext.formatDate(plan.endDate), AppContext.formatMoney(d1), AppContext.formatMoney(d2), AppContext.formatMoney(d3)
            }));
            // The target plan's end date is startDate plus targetTerm years.
            long l = LoanAccountUtils.addYearsMs(plan.startDate, plan.targetTerm);
            // Remaining years are recomputed from targetTerm, so only the term differs between the
            // two plans.
            double d4 = LoanAccountUtils.fractionOfYear(plan.openDate, plan.startDate, plan.targetTerm);
            double d5 = LoanAccountUtils.yearsElapsed(d4, plan.targetTerm);
            // The original rate is used for the target plan as well.
            double d6 = InterestMath.repayment(-plan.principal, plan.originalRate, plan.compounding, d5);
            d6 = context.roundCents(d6);
            double d7 = InterestMath.totalInterest(d6, -plan.principal, plan.compounding, d5);
            d7 = context.roundCents(d7);
            vector.add((new String[] {
                AppContext.translate(bundle, "row.target.plan"), AppContext.formatMoney(plan.targetTerm), AppContext.formatDate(l), AppContext.formatMoney(d5), AppContext.formatMoney(d6), AppContext.formatMoney(d7)
            }));
            // The impact row leaves the end date and remaining term blank. Its six cells line up
            // with the six columns.
            vector.add((new String[] {
                AppContext.translate(bundle, "row.total.impact"), AppContext.formatMoney(plan.targetTerm - plan.originalTerm), "", "", AppContext.formatMoney(d6 - d2), AppContext.formatMoney(d7 - d3)
            }));
            // With no term change, scenario 1 uses date wording, scenario 2 uses years wording,
            // and any other value uses the generic wording.
            if(AppContext.isZero(plan.targetTerm - plan.originalTerm))
            {
                if(plan.scenario == 1)
                {
                    plan.description1 = AppContext.translate(bundle, "desc.line.values.the.same.date.1");
                    plan.description2 = AppContext.translate(bundle, "desc.line.values.the.same.date.2");
                } else
                if(plan.scenario == 2)
                {
                    plan.description1 = AppContext.translate(bundle, "desc.line.values.the.same.years.1");
                    plan.description2 = AppContext.translate(bundle, "desc.line.values.the.same.years.2");
                } else
                {
                    plan.description1 = AppContext.translate(bundle, "desc.line.values.the.same.1");
                    plan.description2 = AppContext.translate(bundle, "desc.line.values.the.same.2");
                }
            } else
            {
                // The zero case is handled above, so a non-negative difference here is always an
                // increase.
                String s = !AppContext.isNegative(plan.targetTerm - plan.originalTerm) ? "Increasing" : "Reducing";
                // Singular or plural is chosen by comparing formatted text with formatMoney(1.0).
                // Any value that formats the same as 1 reads "year"; a difference of 2 reads
                // "years".
                String s1 = AppContext.formatMoney(1.0D).equals(AppContext.formatMoney(Math.abs(plan.targetTerm - plan.originalTerm))) ? "year" : "years";
                String s2 = AppContext.formatMoney(1.0D).equals(AppContext.formatMoney(Math.abs(plan.targetTerm))) ? "year" : "years";
                String s3 = "add";
                String s4 = "to";
                // Amounts are formatted as absolute values, so direction is carried only by the
                // chosen words.
                if(AppContext.isNegative(d6 - d2))
                {
                    s3 = "cut";
                    s4 = "off";
                }
                String s5 = AppContext.formatMoney(Math.abs(d6 - d2));
                String s6 = "cost";
                String s7 = " extra";
                if(AppContext.isNegative(d7 - d3))
                {
                    s6 = "save";
                    s7 = "";
                }
                String s8 = AppContext.formatMoney(Math.abs(d7 - d3));
                plan.description1 = context.format(bundle, "desc.line.1", new String[] {
                    s, AppContext.formatMoney(Math.abs(plan.targetTerm - plan.originalTerm)), s1, AppContext.formatMoney(Math.abs(plan.targetTerm)), s2
                });
                plan.description2 = context.format(bundle, "desc.line.2", new String[] {
                    s3, s5, s4, s6, s8, s7
                });
            }
            // Unlike the rate panel, the displayed term is the target term, and both displayed
            // rates are the original rate.
            plan.displayTerm = plan.targetTerm;
            plan.displayPrincipal = plan.principal;
            plan.displayStart = plan.openDate;
            plan.displayFraction = d;
            plan.displayYears = d1;
            plan.displayTargetYears = d5;
            plan.displayOriginalRate = plan.originalRate;
            plan.displayTargetRate = plan.originalRate;
            plan.displayCompounding = plan.compounding;
            plan.displayCompounding2 = plan.compounding;
            plan.displayOriginalTotal = d3;
            plan.displayTargetTotal = d7;
            plan.displayOriginalBalance = d2;
            plan.displayTargetBalance = d6;
            plan.descriptionLines = new String[2];
            plan.descriptionLines[0] = plan.description1;
            plan.descriptionLines[1] = plan.description2;
            plan.visible = true;
            // The colour follows the interest difference rounded with roundTo(..., 2), so a
            // difference that rounds to zero is shown in black.
            double d8 = AppContext.roundTo(d7 - d3, 2);
            if(AppContext.isNegative(d8))
                plan.colour = context.negativeColor();
            else
            if(AppContext.isZero(d8))
                plan.colour = Color.black;
            else
                plan.colour = context.positiveColor();
            updateRowsInternal(vector);
            // Clears the selection after the rows are replaced, so an old index does not highlight
            // a different row.
            table().getSelectionModel().clearSelection();
        } else
        {
            updateRowsInternal(null);
        }
    }

    public RowTableModel createTableModel(Object obj, JTable jtable)
    {
        return new RowTableModel(obj, jtable) {

            public void setSource(Object obj1)
            {
                source = obj1;
            }

            public void reload()
            {
                if(source == null)
                    setRows(new Vector());
                else
                    setRows((Vector)source);
            }

            // A row index out of range, or a missing cell, shows an empty string; the impact row's
            // blank cells are empty strings.
            public Object getValueAt(int k, int l)
            {
                if(k < 0 || k >= getRowCount())
                    return "";
                String as[] = (String[])rows.elementAt(k);
                if(l >= as.length)
                    return "";
                else
                    return as[l];
            }

            {
                // Six columns, matching the six cells built for each row in updateRows.
                String s = ColumnInfo.keyPrefix(context, bundle);
                mode = "1";
                ColumnInfo acolumninfo[] = {
                    new ColumnInfo(s + "col.desc", AppContext.translate(bundle, "col.desc"), 180, SwingConstants.LEFT, true), new ColumnInfo(s + "col.loan.term", AppContext.translate(bundle, "col.loan.term"), 80, SwingConstants.CENTER, true), new ColumnInfo(s + "col.end.date", AppContext.translate(bundle, "col.end.date"), 100, SwingConstants.CENTER, true), new ColumnInfo(s + "col.remaining.term", AppContext.translate(bundle, "col.remaining.term"), 100, SwingConstants.CENTER, true), new ColumnInfo(s + "col.estimated.repayment", AppContext.translate(bundle, "col.estimated.repayment"), 110, SwingConstants.RIGHT, true), new ColumnInfo(s + "col.outstanding.interest", AppContext.translate(bundle, "col.outstanding.interest"), 110, SwingConstants.RIGHT, true)
                };
                setColumns(new Vector(Arrays.asList(acolumninfo)));
            }
        };
    }

    public TableCellRenderer createCellRenderer(int i)
    {
        return new BaseCellRenderer() {

            public Component getTableCellRendererComponent(JTable jtable, Object obj, boolean flag, boolean flag1, int k, 
                    int l)
            {
                super.getTableCellRendererComponent(jtable, obj, flag, flag1, k, l);
                // Column 5 (outstanding interest) and row 1 (the target plan) are drawn in bold.
                if(l == 5 || k == 1)
                {
                    Font font = getFont();
                    setFont(new Font(font.getName(), 1, font.getSize()));
                }
                // Only the last row's interest cell is coloured by its sign. Selected or
                // unparseable cells keep the current foreground.
                if(l == 5 && k == rowCount() - 1)
                    if(flag)
                    {
                        setForeground(getForeground());
                    } else
                    {
                        try
                        {
                            double d = AppContext.parseMoney((String)obj);
                            if(AppContext.isNegative(d))
                                setForeground(context.negativeColor());
                            else
                            if(AppContext.isZero(d))
                                setForeground(getForeground());
                            else
                                setForeground(context.positiveColor());
                        }
                        catch(Exception exception)
                        {
                            setForeground(getForeground());
                        }
                    }
                return this;
            }
        };
    }

    public boolean isSortable()
    {
        return true;
    }

    public Dimension getPreferredSize()
    {
        return new Dimension(preferredWidth, 150);
    }

    public String toString()
    {
        return "PayoutPlanTablePanel";
    }

    private static String bundle = "lnn.15";

}
