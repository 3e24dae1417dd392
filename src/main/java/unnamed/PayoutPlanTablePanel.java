/*
 * Builds a three-row comparison of a loan kept at its original rate but run over either its
 * original term or a target term: original plan, target plan and the difference, each a row of
 * formatted strings. updateRows works out end date, remaining years, repayment and interest for
 * each term through LoanAccountUtils and InterestMath. It hands the rows to the table and writes
 * description text, display values and a colour back into the PlanFigures it was given. The table
 * model serves the string arrays as they are. The renderer bolds the interest column and the
 * target row and colours the impact row's interest by sign.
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
            double elapsedYears = LoanAccountUtils.elapsedYears(plan.openDate, plan.startDate, plan.originalTerm);
            double remainingYears = LoanAccountUtils.remainingYears(elapsedYears, plan.originalTerm);
            // The repayment is rounded before interest is worked out from it, so both figures rest
            // on the rounded repayment; the interest is then rounded as well.
            double repayment = InterestMath.repayment(-plan.principal, plan.originalRate, plan.compounding, remainingYears);
            repayment = context.roundCents(repayment);
            double interest = InterestMath.totalInterest(repayment, -plan.principal, plan.compounding, remainingYears);
            interest = context.roundCents(interest);
            Vector vector = new Vector();
            // Cells are label, term, end date, remaining years, repayment and interest; terms and
            // year counts go through formatMoney like the amounts.
            vector.add((new String[] {
                AppContext.translate(bundle, "row.original.plan"), AppContext.formatMoney(plan.originalTerm), AppContext.formatDate(plan.endDate), AppContext.formatMoney(remainingYears), AppContext.formatMoney(repayment), AppContext.formatMoney(interest)
            }));
            // The target end date is the start date moved forward by the target term in years.
            // Elapsed and remaining years are recomputed with the target term.
            long targetEndDate = LoanAccountUtils.addYearsMs(plan.startDate, plan.targetTerm);
            double targetElapsedYears = LoanAccountUtils.elapsedYears(plan.openDate, plan.startDate, plan.targetTerm);
            double targetRemainingYears = LoanAccountUtils.remainingYears(targetElapsedYears, plan.targetTerm);
            // The target plan keeps originalRate, so the term is the only input that differs
            // between the two rows.
            double targetRepayment = InterestMath.repayment(-plan.principal, plan.originalRate, plan.compounding, targetRemainingYears);
            targetRepayment = context.roundCents(targetRepayment);
            double targetInterest = InterestMath.totalInterest(targetRepayment, -plan.principal, plan.compounding, targetRemainingYears);
            targetInterest = context.roundCents(targetInterest);
            vector.add((new String[] {
                AppContext.translate(bundle, "row.target.plan"), AppContext.formatMoney(plan.targetTerm), AppContext.formatDate(targetEndDate), AppContext.formatMoney(targetRemainingYears), AppContext.formatMoney(targetRepayment), AppContext.formatMoney(targetInterest)
            }));
            // The impact row leaves end date and remaining term blank and subtracts original from
            // target for term, repayment and interest. For example, terms 25 and 20 give a term
            // difference of -5 before formatting.
            vector.add((new String[] {
                AppContext.translate(bundle, "row.total.impact"), AppContext.formatMoney(plan.targetTerm - plan.originalTerm), "", "", AppContext.formatMoney(targetRepayment - repayment), AppContext.formatMoney(targetInterest - interest)
            }));
            // With no change in term, scenario 1 and scenario 2 each pick their own pair of
            // same-value lines, and any other scenario gets the general pair.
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
                String direction = !AppContext.isNegative(plan.targetTerm - plan.originalTerm) ? "Increasing" : "Reducing";
                // Singular or plural is chosen by comparing formatted strings with the formatted
                // 1.0, so a change of 1 gives year and a change of 2 or 0.5 gives years.
                // termYearsWord applies the same test to the target term.
                String changeYearsWord = AppContext.formatMoney(1.0D).equals(AppContext.formatMoney(Math.abs(plan.targetTerm - plan.originalTerm))) ? "year" : "years";
                String termYearsWord = AppContext.formatMoney(1.0D).equals(AppContext.formatMoney(Math.abs(plan.targetTerm))) ? "year" : "years";
                String repaymentVerb = "add";
                String repaymentPreposition = "to";
                // A lower target repayment turns add…to into cut…off, and lower target interest
                // turns cost…extra into save with the extra word dropped. Both amounts are shown
                // as magnitudes.
                if(AppContext.isNegative(targetRepayment - repayment))
                {
                    repaymentVerb = "cut";
                    repaymentPreposition = "off";
                }
                String repaymentChange = AppContext.formatMoney(Math.abs(targetRepayment - repayment));
                String interestVerb = "cost";
                String extraWord = " extra";
                if(AppContext.isNegative(targetInterest - interest))
                {
                    interestVerb = "save";
                    extraWord = "";
                }
                String interestChange = AppContext.formatMoney(Math.abs(targetInterest - interest));
                // The first template takes direction, size of the term change, its unit word, the
                // target term and that term's unit word. The second takes verb, repayment change,
                // preposition, cost or save, interest change and the extra word.
                plan.description1 = context.format(bundle, "desc.line.1", new String[] {
                    direction, AppContext.formatMoney(Math.abs(plan.targetTerm - plan.originalTerm)), changeYearsWord, AppContext.formatMoney(Math.abs(plan.targetTerm)), termYearsWord
                });
                plan.description2 = context.format(bundle, "desc.line.2", new String[] {
                    repaymentVerb, repaymentChange, repaymentPreposition, interestVerb, interestChange, extraWord
                });
            }
            // displayTerm holds the target term, and both rate fields get originalRate because the
            // rate does not change in this comparison. The two year fields keep the original and
            // target remaining years apart.
            plan.displayTerm = plan.targetTerm;
            plan.displayPrincipal = plan.principal;
            plan.displayStart = plan.openDate;
            plan.displayElapsedYears = elapsedYears;
            plan.displayYears = remainingYears;
            plan.displayTargetYears = targetRemainingYears;
            plan.displayOriginalRate = plan.originalRate;
            plan.displayTargetRate = plan.originalRate;
            plan.displayCompounding = plan.compounding;
            plan.displayCompounding2 = plan.compounding;
            plan.displayOriginalTotal = interest;
            plan.displayTargetTotal = targetInterest;
            plan.displayOriginalRepayment = repayment;
            plan.displayTargetRepayment = targetRepayment;
            // descriptionLines is a fresh two-element array repeating description1 and
            // description2.
            plan.descriptionLines = new String[2];
            plan.descriptionLines[0] = plan.description1;
            plan.descriptionLines[1] = plan.description2;
            plan.visible = true;
            // The colour follows the sign of the interest difference after roundTo with 2:
            // negative gives negativeColor, zero black, otherwise positiveColor.
            double interestDifference = AppContext.roundTo(targetInterest - interest, 2);
            if(AppContext.isNegative(interestDifference))
                plan.colour = context.negativeColor();
            else
            if(AppContext.isZero(interestDifference))
                plan.colour = Color.black;
            else
                plan.colour = context.positiveColor();
            // Selection is cleared after the rows are replaced, so no previous row stays
            // highlighted.
            updateRowsInternal(vector);
            table().getSelectionModel().clearSelection();
        } else
        {
            // This model's reload treats the null source as no rows.
            updateRowsInternal(null);
        }
    }

    public RowTableModel createTableModel(Object obj, JTable jtable)
    {
        return new RowTableModel(obj, jtable) {

            public void setSource(Object newSource)
            {
                // setSource just stores the value, and reload later uses it directly as the row
                // Vector, which must hold String arrays.
                source = newSource;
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
                // Out-of-range rows and columns past a row's array read as empty strings.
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
                // Six columns match the six cells of each row; each key carries the bundle-derived
                // prefix.
                ColumnInfo columnInfos[] = {
                    new ColumnInfo(prefix + "col.desc", AppContext.translate(bundle, "col.desc"), 180, SwingConstants.LEFT, true), new ColumnInfo(prefix + "col.loan.term", AppContext.translate(bundle, "col.loan.term"), 80, SwingConstants.CENTER, true), new ColumnInfo(prefix + "col.end.date", AppContext.translate(bundle, "col.end.date"), 100, SwingConstants.CENTER, true), new ColumnInfo(prefix + "col.remaining.term", AppContext.translate(bundle, "col.remaining.term"), 100, SwingConstants.CENTER, true), new ColumnInfo(prefix + "col.estimated.repayment", AppContext.translate(bundle, "col.estimated.repayment"), 110, SwingConstants.RIGHT, true), new ColumnInfo(prefix + "col.outstanding.interest", AppContext.translate(bundle, "col.outstanding.interest"), 110, SwingConstants.RIGHT, true)
                };
                setColumns(new Vector(Arrays.asList(columnInfos)));
            }
        };
    }

    public TableCellRenderer createCellRenderer(int i)
    {
        return new BaseCellRenderer() {

            public Component getTableCellRendererComponent(JTable jtable, Object value, boolean isSelected, boolean hasFocus, int row, 
                    int col)
            {
                super.getTableCellRendererComponent(jtable, value, isSelected, hasFocus, row, col);
                // Column 5, the interest, is bold in every row, and every cell of row 1, the
                // target plan, is bold.
                if(col == 5 || row == 1)
                {
                    Font font = getFont();
                    setFont(new Font(font.getName(), Font.BOLD, font.getSize()));
                }
                // Only the last row's interest cell is coloured, and only when it is not selected;
                // a selected cell keeps the base renderer's foreground.
                if(col == 5 && row == rowCount() - 1)
                    if(isSelected)
                    {
                        setForeground(getForeground());
                    } else
                    {
                        try
                        {
                            // The cell text is parsed back into a number. Negative takes
                            // negativeColor, zero keeps the current foreground and positive takes
                            // positiveColor; a parse failure also keeps the current foreground.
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
        return "PayoutPlanTablePanel";
    }

    /**
     * Bundle name used for every translate and format call in this panel.
     */
    private static String bundle = "lnn.15";

}
