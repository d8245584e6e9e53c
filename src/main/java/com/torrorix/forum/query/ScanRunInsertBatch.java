/*
 * Writes a scan run through the QueryBatchUpdater flow. bind inserts the scan_run row at once to
 * read back its generated id, then queues parameter rows on the base statement and output rows on
 * a second statement it owns. executeBatch runs the output batch and then the parameter batch, and
 * closeResources closes the second statement before the base resources.
 */
package com.torrorix.forum.query;

import com.torrorix.database.DatabaseCloseUtil;
import com.torrorix.database.query.QueryBatchUpdater;
import com.torrorix.database.scanrun.ScanRunParameterQuery;
import com.torrorix.database.scanrun.ScanRunQuery;
import com.torrorix.forum.ForumItem;
import com.torrorix.forum.scan.model.ForumScanRun;
import com.torrorix.html.collect.pairs.PairCollector;
import com.torrorix.marketdata.NameValuePair;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.Iterator;

/**
 * Saves a scan run in one transaction: its scan_run row, one scan_run_parameter row per criteria
 * input and one scan_run_output row per forum that passed. The generated scan id is set on the run.
 */
public final class ScanRunInsertBatch extends QueryBatchUpdater {

	private final ForumScanRun run;
	/**
	 * Second statement, created in bind and closed and cleared in closeResources.
	 */
	private PreparedStatement outputStatement;

	public ScanRunInsertBatch(ForumScanRun run) {
		super(ScanRunParameterQuery.insertPrepared());
		this.run = run;
	}

	@Override
	protected void bind() throws SQLException {
		// RETURN_GENERATED_KEYS lets the new scan id be read back right after the insert.
		PreparedStatement runStatement = getConnection().prepareStatement(ScanRunQuery.insertPrepared(), Statement.RETURN_GENERATED_KEYS);
		ResultSet keys = null;
		try {
			runStatement.setTimestamp(1, new Timestamp(run.getStartDate().getTime()));
			runStatement.setTimestamp(2, new Timestamp(run.getEndDate().getTime()));
			// A run is not tied to one forum group.
			runStatement.setInt(3, 0);
			runStatement.setInt(4, run.getScreenedCount());
			runStatement.setInt(5, run.getReturnedCount());
			runStatement.setString(6, "Y");
			runStatement.executeUpdate();
			keys = runStatement.getGeneratedKeys();
			keys.next();
			// The first generated key becomes the run id, which every parameter and output row
			// references, so this insert has to come before both loops.
			run.setRunId(keys.getInt(1));
		} finally {
			DatabaseCloseUtil.instance.closeAll(keys, runStatement, null);
		}
		PairCollector parameters = new PairCollector();
		// The criteria visit the collector, which gathers their inputs as name and value pairs,
		// one parameter row each.
		run.getCriteria().visit(parameters);
		for (Iterator i = parameters.getPairs().iterator(); i.hasNext(); ) {
			NameValuePair parameter = (NameValuePair)i.next();
			getStatement().setInt(1, run.getRunId());
			getStatement().setString(2, parameter.getName());
			getStatement().setString(3, parameter.getValue());
			getStatement().addBatch();
		}
		outputStatement = getConnection().prepareStatement(ScanRunQuery.insertOutputPrepared());
		for (Iterator i = run.getSymbols().iterator(); i.hasNext(); ) {
			outputStatement.setInt(1, run.getRunId());
			// Forum ids are stored as integers, so a non-numeric id throws NumberFormatException.
			outputStatement.setInt(2, Integer.parseInt(((ForumItem)i.next()).getForumId()));
			outputStatement.addBatch();
		}
	}

	@Override
	protected int[] executeBatch() throws SQLException {
		// The output rows run first, then the base class runs the parameter batch and returns its
		// counts.
		outputStatement.executeBatch();
		return super.executeBatch();
	}

	@Override
	protected void closeResources() {
		DatabaseCloseUtil.instance.closeAll(null, outputStatement, null);
		// Cleared so that a later close does not touch the closed statement.
		outputStatement = null;
		super.closeResources();
	}

	@Override
	protected String describe() {
		// Includes the generated id once the scan_run insert has succeeded.
		return "Insert failed for scan run " + run.getRunId();
	}
}
