/*
 * Builds a three-row comparison of a loan at its current rate against a target rate: original
 * plan, target plan and the difference, each a row of formatted strings. updateRows does the
 * arithmetic through InterestMath and LoanAccountUtils. It then hands the rows to the table and
 * writes description text, display values and a colour back into the PlanFigures it was given. The
 * table model serves those string arrays as they are. The renderer bolds the interest column and
 * the target row and colours the impact row's interest by its sign. The constructor passes no
 * source, so rows come only from updateRows.
 */
package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.util.Arrays;
import java.util.Vector;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;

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
            // Elapsed years come from the open date, the start date and the original term; the
            // original term is used for both rows.
            double elapsedYears = LoanAccountUtils.elapsedYears(plan.openDate, plan.startDate, plan.originalTerm);
            // The remaining term in years is shared by both plans, so the rate is the
            // only input that differs between the rows.
            double remainingYears = LoanAccountUtils.remainingYears(elapsedYears, plan.originalTerm);
            double originalRepayment;
            double originalInterest;
            // Method 1 uses periodicPayment, which takes no term, and then interestOverYears over
            // the remaining years. Any other method uses repayment and totalInterest over the
            // remaining years. The principal is passed negated in both branches.
            if(plan.method == 1)
            {
                originalRepayment = context.roundCents(InterestMath.periodicPayment(-plan.principal, plan.originalRate, plan.compounding));
                originalInterest = InterestMath.interestOverYears(originalRepayment, plan.compounding, remainingYears);
            } else
            {
                originalRepayment = context.roundCents(InterestMath.repayment(-plan.principal, plan.originalRate, plan.compounding, remainingYears));
                originalInterest = InterestMath.totalInterest(originalRepayment, -plan.principal, plan.compounding, remainingYears);
            }
            // The rounded interest, not the raw result, feeds the table, the impact row and the
            // colour test.
            originalInterest = context.roundCents(originalInterest);
            Vector vector = new Vector();
            // Each row holds label, rate, repayment and interest in that order, one string per
            // column.
            vector.add((new String[] {
                AppContext.translate(bundle, "row.original.plan"), AppContext.formatRate(plan.originalRate), AppContext.formatMoney(originalRepayment), AppContext.formatMoney(originalInterest)
            }));
            double targetRepayment;
            double targetInterest;
            if(plan.method == 1)
            {
                targetRepayment = context.roundCents(InterestMath.periodicPayment(-plan.principal, plan.targetRate, plan.compounding));
                targetInterest = InterestMath.interestOverYears(targetRepayment, plan.compounding, remainingYears);
            } else
            {
                targetRepayment = context.roundCents(InterestMath.repayment(-plan.principal, plan.targetRate, plan.compounding, remainingYears));
                targetInterest = InterestMath.totalInterest(targetRepayment, -plan.principal, plan.compounding, remainingYears);
            }
            targetInterest = context.roundCents(targetInterest);
            vector.add((new String[] {
                AppContext.translate(bundle, "row.target.plan"), AppContext.formatRate(plan.targetRate), AppContext.formatMoney(targetRepayment), AppContext.formatMoney(targetInterest)
            }));
            // Impact cells are target minus original. For example, rates 5.00 and 5.50 with
            // repayments 1000.00 and 1030.00 give 0.50 and 30.00.
            vector.add((new String[] {
                AppContext.translate(bundle, "row.total.impact"), AppContext.formatRate(plan.targetRate - plan.originalRate), AppContext.formatMoney(targetRepayment - originalRepayment), AppContext.formatMoney(targetInterest - originalInterest)
            }));
            // A zero rate difference selects the fixed same-value lines; otherwise both lines are
            // filled from format templates.
            if(AppContext.isZero(plan.targetRate - plan.originalRate))
            {
                plan.description1 = AppContext.translate(bundle, "desc.line.values.the.same.1");
                plan.description2 = AppContext.translate(bundle, "desc.line.values.the.same.2");
            } else
            {
                // Zero cannot reach this branch, so Increasing here means the target rate is
                // higher.
                String direction = !AppContext.isNegative(plan.targetRate - plan.originalRate) ? "Increasing" : "Decreasing";
                String rateChangeText = AppContext.formatRate(Math.abs(plan.targetRate - plan.originalRate));
                String targetRateText = AppContext.formatRate(Math.abs(plan.targetRate));
                String verb = "add";
                String preposition = "to";
                // A lower target repayment switches the phrase from add…to to cut…off; the amount
                // itself is shown as a magnitude.
                if(AppContext.isNegative(targetRepayment - originalRepayment))
                {
                    verb = "cut";
                    preposition = "off";
                }
                String repaymentChangeText = AppContext.formatMoney(Math.abs(targetRepayment - originalRepayment));
                String saveCost = "cost";
                String extra = " extra";
                // Lower target interest turns cost…extra into save. The extra word carries its own
                // leading space, and the empty string drops it entirely.
                if(AppContext.isNegative(targetInterest - originalInterest))
                {
                    saveCost = "save";
                    extra = "";
                }
                String interestChangeText = AppContext.formatMoney(Math.abs(targetInterest - originalInterest));
                // The first template takes direction, size of the rate change and target rate. The
                // second takes verb, repayment change, preposition, cost or save, interest change
                // and the extra word.
                plan.description1 = context.format(bundle, "desc.line.1", new String[] {
                    direction, rateChangeText, targetRateText
                });
                plan.description2 = context.format(bundle, "desc.line.2", new String[] {
                    verb, repaymentChangeText, preposition, saveCost, interestChangeText, extra
                });
            }
            // Term, principal, rates and compounding are copied unchanged. Both year fields get
            // remainingYears because only the rate differs between the plans, and compounding
            // fills both compounding fields.
            plan.displayTerm = plan.originalTerm;
            plan.displayPrincipal = plan.principal;
            plan.displayStart = plan.openDate;
            plan.displayElapsedYears = elapsedYears;
            plan.displayYears = remainingYears;
            plan.displayTargetYears = remainingYears;
            plan.displayOriginalRate = plan.originalRate;
            plan.displayTargetRate = plan.targetRate;
            plan.displayCompounding = plan.compounding;
            plan.displayCompounding2 = plan.compounding;
            plan.displayOriginalTotal = originalInterest;
            plan.displayTargetTotal = targetInterest;
            plan.displayOriginalRepayment = originalRepayment;
            plan.displayTargetRepayment = targetRepayment;
            plan.descriptionLines = new String[2];
            plan.descriptionLines[0] = plan.description1;
            plan.descriptionLines[1] = plan.description2;
            plan.visible = true;
            // The colour follows the sign of the interest change after roundTo with 2: negative
            // gives negativeColor, zero gives black, anything else positiveColor.
            double interestChange = AppContext.roundTo(targetInterest - originalInterest, 2);
            if(AppContext.isNegative(interestChange))
                plan.colour = context.negativeColor();
            else
            if(AppContext.isZero(interestChange))
                plan.colour = Color.black;
            else
                plan.colour = context.positiveColor();
            // Selection is cleared after the rows are replaced, so no row stays highlighted from
            // the previous figures.
            updateRowsInternal(vector);
            table().getSelectionModel().clearSelection();
        } else
        {
            // An invalid plan empties the table; this model's reload treats a null source as no
            // rows.
            updateRowsInternal(null);
        }
    }

    public RowTableModel createTableModel(Object source, JTable table)
    {
        return new RowTableModel(source, table) {

            public void setSource(Object value)
            {
                // setSource only stores the value, and reload then uses it as the row Vector, so
                // it must be a Vector of String arrays.
                source = value;
            }

            public void reload()
            {
                if(source == null)
                    setRows(new Vector());
                else
                    setRows((Vector)source);
            }

            public Object getValueAt(int row, int col)
            {
                // Rows outside the range and columns beyond a row's array read as an empty string.
                if(row < 0 || row >= getRowCount())
                    return "";
                String cells[] = (String[])rows.elementAt(row);
                if(col >= cells.length)
                    return "";
                else
                    return cells[col];
            }

            {
                String prefix = ColumnInfo.keyPrefix(context, bundle);
                mode = "1";
                // Four columns, one per cell of each row, whose keys carry the bundle-derived
                // prefix and whose titles come from the same bundle.
                ColumnInfo columns[] = {
                    new ColumnInfo(prefix + "col.desc", AppContext.translate(bundle, "col.desc"), 180, SwingConstants.LEFT, true), new ColumnInfo(prefix + "col.loan.term", AppContext.translate(bundle, "col.loan.term"), 80, SwingConstants.CENTER, true), new ColumnInfo(prefix + "col.estimated.repayment", AppContext.translate(bundle, "col.estimated.repayment"), 110, SwingConstants.RIGHT, true), new ColumnInfo(prefix + "col.outstanding.interest", AppContext.translate(bundle, "col.outstanding.interest"), 110, SwingConstants.RIGHT, true)
                };
                setColumns(new Vector(Arrays.asList(columns)));
            }
        };
    }

    public TableCellRenderer createCellRenderer(int modelColumn)
    {
        return new BaseCellRenderer() {

            public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, 
                    int column)
            {
                super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
                // Column 3, the interest, is bold in every row, and every cell of row 1, the
                // target plan, is bold.
                if(column == 3 || row == 1)
                {
                    Font font = getFont();
                    setFont(new Font(font.getName(), Font.BOLD, font.getSize()));
                }
                // Only the last row's interest cell, the impact figure, is coloured. A selected
                // cell keeps the foreground the base renderer just set.
                if(column == 3 && row == rowCount() - 1)
                    if(isSelected)
                    {
                        setForeground(getForeground());
                    } else
                    {
                        try
                        {
                            // The text is parsed back to a number. A negative amount takes
                            // negativeColor, zero keeps the current colour and a positive amount
                            // takes positiveColor. A parse failure also keeps the current colour.
                            double amount = AppContext.parseMoney((String)value);
                            if(AppContext.isNegative(amount))
                                setForeground(context.negativeColor());
                            else
                            if(AppContext.isZero(amount))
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
        // Width comes from the inherited preferredWidth; height is fixed at 150.
        return new Dimension(preferredWidth, 150);
    }

    public String toString()
    {
        return "InterestRateRiseTablePanel";
    }

    /**
     * Resource bundle name passed to every translate and format call in this panel.
     */
    private static String bundle = "lnn.17";

}
