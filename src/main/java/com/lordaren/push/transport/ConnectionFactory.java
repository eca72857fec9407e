package com.lordaren.push.transport;

import com.lordaren.push.mz.m;
import com.lordaren.push.mz.o;
import com.lordaren.push.nz.p;

import java.net.URI;
import java.util.Set;

/**
 * 根据 URI 的协议创建底层连接 {@link p} 的工厂，并可检查 URI 是否有效。
 */
public interface ConnectionFactory {

	/**
	 * 为给定的 URI 创建一个底层连接。
	 * @param brokerUri 目标服务器的 URI。
	 * @param options 连接选项。
	 * @param clientId 要使用的客户端 ID。
	 * @return 连接对象。
	 * @throws o 创建失败时抛出。
	 */
	p connect(URI brokerUri, m options, String clientId) throws o;

	/**
	 * @return 此工厂支持的协议名。
	 */
	Set<String> getSupportedProtocols();

	/**
	 * 检查给定的 URI 是否符合其协议的规则。
	 * @param uri 要检查的 URI。
	 * @throws IllegalArgumentException URI 无效时。
	 */
	void checkUri(URI uri) throws IllegalArgumentException;
}
