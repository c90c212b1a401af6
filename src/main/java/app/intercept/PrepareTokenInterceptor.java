/*
 * Pipeline stage that makes sure an upload call holds usable upload tokens before passing it on.
 * Tokens are read from a local SQLite table through PuffTokenManager; when none are valid, a batch
 * is fetched by fetchTokens, tagged by module and file type, stored in one transaction and read
 * back. The chosen token's blocks get cache directories and key builders, are set on the call, and
 * can be checked against a size limit carried inside the token before the chain proceeds.
 * handleCommand prefetches tokens ahead of time, and onError turns the deepest cause of a failure
 * into a step "token" error with a code and retry flag. Database work locks PuffDbHelper.class.
 */
package app.intercept;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.util.Base64;

import com.renvozo.puff.Puff;
import com.renvozo.puff.PuffBean;
import com.renvozo.puff.error.FileSizeException;
import com.renvozo.puff.error.HttpException;
import com.renvozo.puff.error.TokenException;
import com.renvozo.puff.interceptor.PuffCommand;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.List;

import org.json.JSONObject;

import app.puff.impl.ContextHolder;
import app.puff.impl.ErrorInfo;
import app.puff.impl.PuffCall;
import app.error.ErrorCodes;
import app.log.PuffLog;
import app.puff.upload.UploadRecord;
import puff.tokencache.PuffDbHelper;
import puff.tokencache.PuffTokenConverter;
import puff.tokencache.PuffTokenManager;
import puff.tokencache.PuffTokenManager.TokenItem;
import app.net.cache.CacheKeyBuilder;
import app.net.cache.DiskDir;

public class PrepareTokenInterceptor implements UploadInterceptor{

    /**
     * One shared token manager; intercept also locks on it while reading or requesting a token.
     */
    public final PuffTokenManager tokenStore = PuffTokenManager.getInstance();

    @Override
    public String getName() {
        return "PrepareToken";
    }


    @Override
    public void handleCommand(Chain interceptorChain, PuffCommand cmd) {
        PuffLog.debug("onHandleCommand PrepareToken.java");
        // The count is keyed by the tag built from module and file type plus the file suffix, the
        // same tag that requestTokens writes.
        String suffix = cmd.getSuffix();
        String[] selectionArgs = {tokenStore.buildTag(cmd.module, cmd.fileType), suffix};
        int currentCount;
        // 统计本地已缓存的 token 数量
        synchronized (PuffDbHelper.class) {
            SQLiteDatabase db = PuffDbHelper.instance.getReadableDatabase();
            Cursor cursor = db.rawQuery("SELECT COUNT(*) FROM PuffToken WHERE tag == ? AND suffix == ?",
                    selectionArgs);
            try {
                if (cursor.moveToFirst()) {
                    currentCount = cursor.getInt(0);
                } else {
                    currentCount = 0;
                }
            } finally {
                cursor.close();
                db.close();
            }
        }
        PuffLog.debug("onHandleCommand currentCount="+currentCount);
        // Checks one stored token; if it has expired, the tokens for this module, type and suffix
        // are deleted and the count is treated as empty, so a full batch is fetched.
        if(currentCount>0){
            TokenItem tokenItem = tokenStore.queryToken(cmd.module,cmd.fileType,cmd.getSuffix(),false);
            if(tokenItem!=null){
                if(tokenItem.expireTime<System.currentTimeMillis()){
                    tokenStore.deleteToken(cmd.module,cmd.fileType,cmd.getSuffix());
                    currentCount = 0;
                }
            }
        }
        // 判断缓存是否足够
        int desired = ((ChainContext) interceptorChain).call.client.config.tokenPrefetchCount;
        // Example: prefetch count 3 and 1 cached gives 2 to fetch; 5 cached gives 0.
        int needFetchCount = (desired > currentCount ? (desired - currentCount) : 0);
        String recordKey = cmd.module+"-"+cmd.fileType;
        if (needFetchCount > 0) {
            // With the extra one, 2 missing means 3 are requested; failures are only logged, so
            // prefetch never breaks the command.
            try {
                PuffLog.debugFormat("[%s]执行 Token 预加载，需要补充请求的数量: %d", recordKey, needFetchCount);
                // 补充请求一个
                requestTokens(((ChainContext) interceptorChain).call, needFetchCount+1);
            } catch (Throwable throwable) {
                PuffLog.error(throwable);
            }
        } else {
            PuffLog.debugFormat("[%s]执行 Token 预加载,不过由于数量充足，不再请求。", recordKey);
        }
        PuffLog.debug("onHandleCommand PrepareToken.java complete.");
    }

    @Override
    public Puff.Response onError(Throwable e) {
        // 请求 token 出错
        Puff.Error puffError = new Puff.Error();
        // Every error from this stage reports the token step; -999 stays only if no branch below
        // sets a code.
        puffError.step = "token"; // 出错阶段
        puffError.code = -999; // 结果码
        // 找到最终异常及其描述
        Throwable realError = e;
        Throwable temp = null;
        // Walks getCause until it is null, so the deepest cause decides the code and message.
        do {
            temp = realError.getCause();
            if (temp != null) {
                realError = temp;
            }
        } while (temp != null);

        String msg = realError.getClass().getSimpleName() + ": " + realError.getMessage();
        if (realError instanceof HttpException) {
            final HttpException httpException = (HttpException) realError;
            puffError.code = httpException.getResponseCode();
            puffError.message = String.format("response(%s),url(%s)", httpException.getResponseMessage(), httpException.getUrl());
            // Example: a 404 response becomes code 404 with retry turned off, while 503 keeps its
            // retry flag.
            if (puffError.code >= 400 && puffError.code < 500) {
                // 400~499之间的错误码，认为不可重试
                puffError.retryable = false;
            }
        } else {
            // 非服务端返回错误
            puffError.code = ErrorCodes.toErrorCode(realError);
        }
        // Only the HTTP branch fills a message before this point; other errors fall back to
        // "ClassName: message" of the deepest cause.
        if (!TextUtils.isEmpty(puffError.message)) {
            // 已有错误描述信息，判断是否是自定义错误描述
            if (puffError.retryable && puffError.message.contains("err_msg")) {
                // 含 err_msg 的自定义描述，标记为不可重试
                puffError.retryable = false;
            }
        } else {
            puffError.message = msg;
        }
        return new Puff.Response(puffError);
    }

    @Override
    public synchronized Puff.Response intercept(Chain interceptorChain) throws Exception {
        PuffLog.debug("PrepareToken start");
        long onInterceptStart = System.currentTimeMillis(); // 计时
        PuffCall call = ((ChainContext) interceptorChain).call;
        Puff.UploadToken blockRecord = call.getCurrentBlock();
        UploadRecord info = call.info;
        info.addStartListener(new ErrorInfo(getName() + ".onIntercept()" ));
        // Token work runs only when the call has no current block yet; a call that already has one
        // goes straight to proceed.
        if (blockRecord == null) {
            // 判断是否存在有效 token 如果不足则补充请求
            TokenItem tokenItem ;
            // The token timings cover both a cache read and a network request plus database write.
            info.tokenStartTimeMillis = System.currentTimeMillis();
            synchronized (tokenStore) {
                tokenItem = readOrRequestToken2(call);
            }
            info.tokenEndTimeMillis = System.currentTimeMillis();
            if (tokenItem == null) {
                throw new TokenException(String.format("Tokens == null! suffix: %s, filePath: %s",
                        call.bean.getSuffix(), call.bean.filePath));
            }
            PuffLog.debugFormat("获得可用 token: %s", tokenItem.toString());
            // 执行文件映射操作
            String prefix = call.bean.module;
            // Order matters: cache directories and key builders are filled in before the blocks
            // are set on the call, and an exception here stops the upload.
            prepareCacheFiles(prefix, tokenItem.tokens);
            // 中途出错会抛出异常，不继续进行下面的上传操作
            ((ChainContext) interceptorChain).call.setBlocks(tokenItem.tokens);
            //  待上传的块 更新
            blockRecord = ((ChainContext) interceptorChain).call.getCurrentBlock();
            if (blockRecord == null) {
                throw new TokenException("current Token is null.");
            }
            if (call.bean.shouldCheckFileSize()) {
                checkFileSizeLimit(call.bean, blockRecord);
            }
        }
        info.addEndListener(new ErrorInfo(getName() + ".onIntercept() :【 "+ (System.currentTimeMillis() - onInterceptStart) +" 】"));
        PuffCall command = ((ChainContext) interceptorChain).call;
        // Passes the same call to the next stage and returns its response as this stage's result.
        return ((ChainContext) interceptorChain).proceed(command);
    }

    /**
     * Throws FileNotFoundException when a path is given but no file exists, and FileSizeException
     * when the size is zero or negative or exceeds the token's limit.
     */
    public void checkFileSizeLimit(PuffBean bean ,Puff.UploadToken blockRecord ) throws Exception{
        //检查文件大小
        if(!TextUtils.isEmpty(bean.filePath)) {
            File file = new File(bean.filePath);
            if (!file.exists()) {
                throw new FileNotFoundException("Upload File is not exists ! file path is:" + bean.filePath);
            }
        }

        if (bean.fileSize <= 0){
            throw new FileSizeException("upload file size("+bean.fileSize+") , file path is:"+bean.filePath);
        }
        JSONObject payload = null;
        String uploadToken983 = blockRecord.token;
        if (!TextUtils.isEmpty(uploadToken983)) {
            try {
                // The text after the last ':' in the token is read as URL-safe Base64 JSON; any
                // failure only logs a warning and the limit check is skipped.
                String base64Payload = uploadToken983.substring(
                        uploadToken983.lastIndexOf(":"));
                String decode = new String(Base64.decode(base64Payload, Base64.URL_SAFE));
                payload = new JSONObject(decode);
            } catch (Throwable tr){
                PuffLog.warn(tr);
            }
            if(payload!=null){
                // An absent fsizeLimit means no limit. Example: limit 1048576 and fileSize 2000000
                // throws; fileSize 1000000 passes.
                long fileLimitSize = payload.optLong("fsizeLimit",Long.MAX_VALUE);
                PuffLog.debugFormat("Token 限制的文件大小: %d",fileLimitSize);
                if(bean.fileSize>fileLimitSize){
                    throw new FileSizeException("file size large than limit "+Formatter.formatFileSize(ContextHolder.context,fileLimitSize));
                }
            }
        }
    }

    /**
     * Fills only missing fields on each token's server, so values set earlier are kept.
     */
    public final void prepareCacheFiles(String recordIdentifier, Puff.UploadToken[] newBlockRecords) throws Exception {
        for (Puff.UploadToken newBlockRecord : newBlockRecords) {
            Puff.Server config = newBlockRecord.server;

            if (config.diskCache == null) {
                // SDK 自带文件缓存，以 sdk 配置的缓存名称创建缓存文件夹
                File fileCacheRoot = new File(ContextHolder.context.getCacheDir(), "PuffCaches");
                File fileCacheDir = new File(fileCacheRoot, config.name);
                if (!fileCacheDir.exists()) {
                    fileCacheDir.mkdirs();
                    fileCacheDir.mkdir();
                }
                config.diskCache = new DiskDir(fileCacheDir.getAbsolutePath());
            }
            if (config.keyBuilder == null) {
                // Example: prefix "avatar" and server name "s1" give a key builder prefix of
                // "avatar-s1".
                config.keyBuilder = new CacheKeyBuilder(recordIdentifier + "-" + config.name);
            }
        }
    }

    /**
     * 获取一条存在缓存的 token 或获取刚请求的一条 token
     */
    public final TokenItem readOrRequestToken2( PuffCall call) throws Exception {
        // 读缓存 token
        PuffBean puffBean = call.bean;
        String recordKey = puffBean.module;
        // Lookup uses module, file type, suffix and the test-environment flag; a null result means
        // no valid cached token.
        TokenItem tokenItem = tokenStore.getValidToken(recordKey, puffBean.fileType, puffBean.getSuffix(),
                call.client.config.isTestEnv);
        UploadRecord info = call.info;
        if (tokenItem == null) {
            // 获取请求的 token
            PuffLog.debugFormat("本地查无 %s 的 token 缓存,需要的文件后缀为 %s, 发起 token 请求!", puffBean, puffBean.getSuffix());
            // Fetches a full prefetch batch and returns a token read back from the database, which
            // can still be null.
            tokenItem = requestTokens(call, call.client.config.tokenPrefetchCount);
        }else{
            info.addStartListener(new ErrorInfo(getName() + ".readOrRequestToken(tokenItem is not null)"));
        }
        return tokenItem;
    }

    public TokenItem requestTokens(PuffCall call, int tokenCount) throws Exception {
        // The tag is applied to every fetched token before storing, so handleCommand's count and
        // the deletes by module and type see this batch.
        List<TokenItem> tokenItemList = fetchTokens(call,tokenCount);
        PuffBean puffBean = call.bean;
        // write into db ...
        // 为对应的多条 token 加上统一的 tag，用于一个文件上传所持有的 token 的管理
        String tokenTag = tokenStore.buildTag(puffBean.module, puffBean.fileType);
        for (TokenItem tokenItem : tokenItemList) {
            tokenItem.tag = tokenTag;
        }

        synchronized (PuffDbHelper.class) {
            PuffDbHelper instance = PuffDbHelper.instance;
            SQLiteDatabase db = instance.getWritableDatabase();
            // All tokens of the batch are inserted in one transaction; an exception before
            // setTransactionSuccessful rolls back the whole batch.
            db.beginTransaction();
            try {
                ContentValues values = new ContentValues();
                for (TokenItem item : tokenItemList) {
                    ((PuffTokenConverter) instance.converter).writeValues("PuffToken", item, values);
                    db.insert("PuffToken", null, values);
                    // Cleared per row so values from one token cannot carry into the next insert.
                    values.clear();
                }
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
                db.close();
            }
        }
        // 重新读取一次数据库
        return tokenStore.getValidToken(puffBean.module, puffBean.fileType, puffBean.getSuffix(), call.client.config.isTestEnv);
    }

    public List<TokenItem> fetchTokens(PuffCall call,int tokenCount) throws Exception {
        // The base class throws IllegalArgumentException here, so requestTokens needs a subclass
        // to supply the fetch.
        throw new IllegalArgumentException("You must override this function!");
    }
}
