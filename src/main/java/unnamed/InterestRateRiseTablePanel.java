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
 * Compares the original rate against the target rate over the same remaining years. The table has
 * three rows: original, target and the difference between them.
 */
public class InterestRateRiseTablePanel extends BaseTablePanel
{

    public InterestRateRiseTablePanel(AppContext appcontext)
    {
        super(appcontext, null, null);
    }

    /**
     * When plan.valid is false, only the table is emptied and plan is left untouched.
     * Otherwise the rows are rebuilt and the display fields and description lines are written back
     * into plan.
     */
    public void updateRows(PlanFigures plan)
    {
        if(plan.valid)
        {
            double d = LoanAccountUtils.fractionOfYear(plan.openDate, plan.startDate, plan.originalTerm);
            // d1 is the remaining term in years and is shared by both plans, so the rate is the
            // only input that differs between the rows.
            double d1 = LoanAccountUtils.yearsElapsed(d, plan.originalTerm);
            double d2;
            double d3;
            // Method 1 uses periodicPayment with interestOverYears; any other method uses
            // repayment with totalInterest. Both paths take the principal negated.
            if(plan.method == 1)
            {
                double d4 = InterestMath.periodicPayment(-plan.principal, plan.originalRate, plan.compounding);
                // The repayment is rounded to cents before the interest is derived from it, so the
                // interest matches the repayment that is shown.
                d2 = context.roundCents(d4);
                d3 = InterestMath.interestOverYears(d2, plan.compounding, d1);
            } else
            {
                double d5 = InterestMath.repayment(-plan.principal, plan.originalRate, plan.compounding, d1);
                d2 = context.roundCents(d5);
                d3 = InterestMath.totalInterest(d2, -plan.principal, plan.compounding, d1);
            }
            // The total is rounded too, so the impact row subtracts the same figures the user
            // sees.
            d3 = context.roundCents(d3);
            JLabel alabel[][] = new JLabel[3][6];
            Vector vector = new Vector();
            vector.add((new String[] {
                AppContext.translate(bundle, "row.original.plan"), AppContext.formatRate(plan.originalRate), AppContext.formatMoney(d2), AppContext.formatMoney(d3)
            }));
            double d7;
            double d8;
            if(plan.method == 1)
            {
                // Same calculation as the original plan, with targetRate as the only change.
                double d6 = InterestMath.periodicPayment(-plan.principal, plan.targetRate, plan.compounding);
                d7 = context.roundCents(d6);
                d8 = InterestMath.interestOverYears(d7, plan.compounding, d1);
            } else
            {
                double d9 = InterestMath.repayment(-plan.principal, plan.targetRate, plan.compounding, d1);
                d7 = context.roundCents(d9);
                d8 = InterestMath.totalInterest(d7, -plan.principal, plan.compounding, d1);
            }
            d8 = context.roundCents(d8);
            vector.add((new String[] {
                AppContext.translate(bundle, "row.target.plan"), AppContext.formatRate(plan.targetRate), AppContext.formatMoney(d7), AppContext.formatMoney(d8)
            }));
            // The impact row is target minus original, so a positive value means the target plan
            // costs more. For example, repayments of 500.00 and 520.00 show 20.00.
            vector.add((new String[] {
                AppContext.translate(bundle, "row.total.impact"), AppContext.formatRate(plan.targetRate - plan.originalRate), AppContext.formatMoney(d7 - d2), AppContext.formatMoney(d8 - d3)
            }));
            // A zero rate difference gets fixed wording instead of the add/cut sentence.
            if(AppContext.isZero(plan.targetRate - plan.originalRate))
            {
                plan.description1 = AppContext.translate(bundle, "desc.line.values.the.same.1");
                plan.description2 = AppContext.translate(bundle, "desc.line.values.the.same.2");
            } else
            {
                // The zero case is handled above, so a non-negative difference here is always an
                // increase.
                String s = !AppContext.isNegative(plan.targetRate - plan.originalRate) ? "Increasing" : "Decreasing";
                String s1 = AppContext.formatRate(Math.abs(plan.targetRate - plan.originalRate));
                String s2 = AppContext.formatRate(Math.abs(plan.targetRate));
                String s3 = "add";
                String s4 = "to";
                // Amounts are formatted as absolute values, so the sign is carried only by the
                // chosen words ("cut ... off" or "add ... to").
                if(AppContext.isNegative(d7 - d2))
                {
                    s3 = "cut";
                    s4 = "off";
                }
                String s5 = AppContext.formatMoney(Math.abs(d7 - d2));
                String s6 = "cost";
                String s7 = " extra";
                if(AppContext.isNegative(d8 - d3))
                {
                    s6 = "save";
                    s7 = "";
                }
                String s8 = AppContext.formatMoney(Math.abs(d8 - d3));
                plan.description1 = context.format(bundle, "desc.line.1", new String[] {
                    s, s1, s2
                });
                plan.description2 = context.format(bundle, "desc.line.2", new String[] {
                    s3, s5, s4, s6, s8, s7
                });
            }
            // The term is unchanged in this panel, so displayTargetYears equals displayYears.
            plan.displayTerm = plan.originalTerm;
            plan.displayPrincipal = plan.principal;
            plan.displayStart = plan.openDate;
            plan.displayFraction = d;
            plan.displayYears = d1;
            plan.displayTargetYears = d1;
            plan.displayOriginalRate = plan.originalRate;
            plan.displayTargetRate = plan.targetRate;
            plan.displayCompounding = plan.compounding;
            plan.displayCompounding2 = plan.compounding;
            plan.displayOriginalTotal = d3;
            plan.displayTargetTotal = d8;
            plan.displayOriginalBalance = d2;
            plan.displayTargetBalance = d7;
            plan.descriptionLines = new String[2];
            plan.descriptionLines[0] = plan.description1;
            plan.descriptionLines[1] = plan.description2;
            plan.visible = true;
            // The colour follows the interest difference rounded with roundTo(..., 2), so a
            // difference that rounds to zero is shown in black.
            double d10 = AppContext.roundTo(d8 - d3, 2);
            if(AppContext.isNegative(d10))
                plan.colour = context.negativeColor();
            else
            if(AppContext.isZero(d10))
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

    /**
     * The model's source is the Vector of String[] rows given to updateRowsInternal; a null source
     * gives an empty table.
     */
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

            // A row index out of range, or a row with fewer cells than the column asked for, shows
            // an empty string.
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
                // Four columns, matching the four cells built for each row in updateRows.
                String s = ColumnInfo.keyPrefix(context, bundle);
                mode = "1";
                ColumnInfo acolumninfo[] = {
                    new ColumnInfo(s + "col.desc", AppContext.translate(bundle, "col.desc"), 180, SwingConstants.LEFT, true), new ColumnInfo(s + "col.loan.term", AppContext.translate(bundle, "col.loan.term"), 80, SwingConstants.CENTER, true), new ColumnInfo(s + "col.estimated.repayment", AppContext.translate(bundle, "col.estimated.repayment"), 110, SwingConstants.RIGHT, true), new ColumnInfo(s + "col.outstanding.interest", AppContext.translate(bundle, "col.outstanding.interest"), 110, SwingConstants.RIGHT, true)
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
                // Column 3 (outstanding interest) and row 1 (the target plan) are drawn in bold.
                if(l == 3 || k == 1)
                {
                    Font font = getFont();
                    setFont(new Font(font.getName(), 1, font.getSize()));
                }
                // Only the interest cell of the last row (the impact row) is coloured by its sign.
                // A selected cell keeps the selection foreground, and text that cannot be parsed
                // keeps the current foreground.
                if(l == 3 && k == rowCount() - 1)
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
        return "InterestRateRiseTablePanel";
    }

    private static String bundle = "lnn.17";

}
